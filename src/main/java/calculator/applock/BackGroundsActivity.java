/*
 * Builds a row of tappable swatches, one for each entry of colors, each an equal-width ImageView
 * showing a small filled bitmap. A tap hands that bitmap to setBackground, which saves it as a
 * JPEG, turns off "clr1" and closes with RESULT_OK so the caller can reload.
 */
package calculator.applock;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvotor.timerclock.photovideohide.R;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The lock screen's backgrounds. The chosen one is written to lock_bg.jpg, which TouchActivity
 * shows.
 */
public class BackGroundsActivity extends Activity {

	int[] colors = { 0xff263238, 0xff1a237e, 0xff004d40, 0xff880e4f };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_backgrounds);
		LinearLayout llBackgrounds = (LinearLayout) findViewById(R.id.llBackgrounds);
		for (int color : colors) {
			// This 90 by 160 bitmap is the one that gets saved, so the stored background has that
			// size; FIT_XY only stretches it for the swatch.
			final Bitmap bitmap = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(color);
			ImageView iv = new ImageView(this);
			iv.setImageBitmap(bitmap);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setPadding(8, 8, 8, 8);
			// A width of 0 with weight 1 shares the row equally among the swatches, for example a
			// quarter each with four colours.
			llBackgrounds.addView(iv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setBackground(bitmap);
				}
			});
		}
	}

	void setBackground(Bitmap bitmap) {
		try {
			FileOutputStream out = new FileOutputStream(getFilesDir() + "/lock_bg.jpg");
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			// If the write fails, the screen stays open and both the "clr1" preference and the
			// result stay as they were.
			return;
		}
		// "clr1" would show the stored colour instead of the picture
		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("clr1", false).commit();
		setResult(RESULT_OK);
		finish();
	}
}
