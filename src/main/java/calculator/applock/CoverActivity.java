package calculator.applock;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ToggleButton;

import com.ixvotor.timerclock.photovideohide.R;
import com.ixvotor.timerclock.photovideohide.Utils;

/**
 * The switch for the fake crash cover that the touch lock shows over itself ("isFakeCover").
 */
public class CoverActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cover);
		Utils.setToggle((ToggleButton) findViewById(R.id.tbFakeCover), "isFakeCover", false);
	}
}
