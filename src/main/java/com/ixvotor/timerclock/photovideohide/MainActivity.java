/*
 * Each button of the vault home starts one screen: app lock settings, intruder pictures, clock
 * time change, settings, app list, file storage or notes. The static main field lets
 * LeaveCheckTask finish this home when the user leaves the app from any vault screen.
 */
package com.ixvotor.timerclock.photovideohide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import calculator.applock.ApplockSettingActivity;
import calculator.applock.ListApplicationActivity;

import com.nbsp.materialfilepicker.ui.File_picker_start_activity;

/** The vault home that the clock opens: a button for each screen. */
public class MainActivity extends Activity implements View.OnClickListener {
	public static MainActivity main;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// LeaveCheckTask finishes the activity held here. It points at the latest home and is not
		// cleared when that home finishes.
		main = this;
		int[] buttons = { R.id.btnAppLock, R.id.btnIntruders, R.id.btnClockTime, R.id.btnSettings,
				R.id.btnApps, R.id.btnStorage, R.id.btnNote };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnAppLock:
			startActivity(new Intent(this, ApplockSettingActivity.class));
			break;
		case R.id.btnIntruders:
			startActivity(new Intent(this, AppIntruderActivity.class));
			break;
		case R.id.btnClockTime:
			startActivity(new Intent(this, TimeResetActivity.class));
			break;
		case R.id.btnSettings:
			startActivity(new Intent(this, SettingActivity.class));
			break;
		case R.id.btnApps:
			startActivity(new Intent(this, ListApplicationActivity.class));
			break;
		case R.id.btnStorage:
			startActivity(new Intent(this, File_picker_start_activity.class));
			break;
		case R.id.btnNote:
			startActivity(new Intent(this, ImportActivity.class));
			break;
		}
	}

	@Override
	protected void onStop() {
		// A second later, the check closes this home if the screen went off, the phone is ringing
		// or another app is in front.
		LeaveCheckTask.schedule(this);
		super.onStop();
	}
}
