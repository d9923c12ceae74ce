package calculator.applock;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.ixvotor.timerclock.photovideohide.R;

/**
 * The switch for the fake crash cover that the touch lock shows over itself ("isFakeCover").
 */
public class CoverActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cover);
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		ToggleButton tbFakeCover = (ToggleButton) findViewById(R.id.tbFakeCover);
		tbFakeCover.setChecked(prefs.getBoolean("isFakeCover", false));
		tbFakeCover.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				prefs.edit().putBoolean("isFakeCover", isChecked).commit();
			}
		});
	}
}
