/*
 * Builds the settings screen from the preferences and saves each change at once. The switches hold
 * face-down, night mode and the intruder camera. The camera switch shows on only when both the app
 * setting and the "setting" prefs flag are on, and a change writes both. The face-down action is
 * picked in AlertDialogRadio, which calls onPositiveClick. showAction then shows the action's name
 * and, for actions 1 and 2, a text field that is saved under the key inputKey gives.
 */
package com.ixvotor.timerclock.photovideohide;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import droid.timelock.timevault.LockSettings;
import droid.timelock.timevault.TimeLockApplication;

/**
 * Writes what the face-down listeners of the vault screens read ("faceDown", "selectedPos",
 * "Package_Name", "URL_Name"), the "nightMode" switch and the clock's intruder camera (setting key 4
 * with prefs "setting" / "spy_camera_activated"); opens the password and uninstall screens.
 */
public class SettingActivity extends Activity implements AlertDialogRadio.AlertPositiveListener {
	/**
	 * Set to the latest instance in onCreate; nothing here clears it.
	 */
	public static SettingActivity act;
	SharedPreferences prefs;
	TextView tvFaceAction;
	EditText etFaceInput;
	View btnSaveInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		act = this;
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		tvFaceAction = (TextView) findViewById(R.id.tvFaceAction);
		etFaceInput = (EditText) findViewById(R.id.etFaceInput);
		btnSaveInput = findViewById(R.id.btnSaveInput);
		Utils.setToggle((ToggleButton) findViewById(R.id.tbFaceDown), "faceDown", false);
		Utils.setToggle((ToggleButton) findViewById(R.id.tbNightMode), "nightMode", false);
		final TimeLockApplication application = (TimeLockApplication) getApplication();
		ToggleButton spyCamera = (ToggleButton) findViewById(R.id.tbSpyCamera);
		// Both stores must be true for the switch to show on, so a mismatch shows off. The first
		// toggle then writes the same value to both.
		spyCamera.setChecked(application.getBooleanSetting(LockSettings.settingKeys[4]) && application.isSpyCameraActivated());
		spyCamera.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				// Written to the "setting" prefs file in private mode (0), together with the app
				// setting on the next line.
				getSharedPreferences("setting", 0).edit().putBoolean("spy_camera_activated", checked).commit();
				application.setSetting(LockSettings.settingKeys[4], checked);
			}
		});
		findViewById(R.id.btnChangePassword).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this, ChangePasscodeActivity.class));
			}
		});
		findViewById(R.id.btnUninstall).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this, UninstallProtectionActivity.class));
			}
		});
		findViewById(R.id.rlFaceAction).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialogRadio alert = new AlertDialogRadio();
				Bundle args = new Bundle();
				// The dialog opens on the action now saved, or on 0 when none is.
				args.putInt("position", prefs.getInt("selectedPos", 0));
				alert.setArguments(args);
				alert.show(getFragmentManager(), "alert_dialog_radio");
			}
		});
		btnSaveInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The key is read at click time, so the text goes to the current action:
				// "Package_Name" for action 1, "URL_Name" otherwise.
				prefs.edit().putString(inputKey(), etFaceInput.getText().toString()).commit();
			}
		});
		showAction();
	}

	/** The preference that the text field holds for the chosen action: 1 opens an app, 2 a website. */
	private String inputKey() {
		// Any position other than 1 uses "URL_Name", including 0, whose field is hidden.
		return prefs.getInt("selectedPos", 0) == 1 ? "Package_Name" : "URL_Name";
	}

	/** Shows the chosen action, and the text field only for an action that needs one. */
	private void showAction() {
		int position = prefs.getInt("selectedPos", 0);
		// A new AlertDialogRadio is made only to read its labels, so "selectedPos" must be a valid
		// index into actions.
		tvFaceAction.setText(new AlertDialogRadio().actions[position]);
		// Action 0 needs no input, so the field and its save button are hidden.
		int visibility = position == 0 ? View.GONE : View.VISIBLE;
		etFaceInput.setVisibility(visibility);
		btnSaveInput.setVisibility(visibility);
		etFaceInput.setHint(position == 1 ? "Package name of the app" : "Website address");
		// Refills the field from the chosen action's key, so switching actions shows the text
		// saved for that action.
		etFaceInput.setText(prefs.getString(inputKey(), ""));
	}

	@Override
	protected void onStop() {
		LeaveCheckTask.schedule(this);
		super.onStop();
	}

	@Override
	public void onPositiveClick(int position) {
		// Saved before showAction, which reads the position back from the preferences.
		prefs.edit().putInt("selectedPos", position).commit();
		showAction();
	}
}
