package com.ixvotor.timerclock.photovideohide;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

/**
 * What the touch lock reads for intruder pictures: "isSelfie" (take them) and "tryCount" (wrong
 * tries before one is taken).
 */
public class IntruderSettingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intruder_setting);
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		Utils.setToggle((ToggleButton) findViewById(R.id.tbSelfie), "isSelfie", true);
		// The buttons stand for 1, 2 and 3 wrong tries, in order
		final RadioGroup rgTryCount = (RadioGroup) findViewById(R.id.rgTryCount);
		((RadioButton) rgTryCount.getChildAt(prefs.getInt("tryCount", 1) - 1)).setChecked(true);
		rgTryCount.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				prefs.edit().putInt("tryCount", group.indexOfChild(findViewById(checkedId)) + 1).commit();
			}
		});
	}
}
