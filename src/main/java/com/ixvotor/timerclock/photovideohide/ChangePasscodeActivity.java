/*
 * Lets the user replace the stored passcode after confirming the old one. A save click checks, in
 * order, that all three fields are filled and the two new entries match, then verifies the old
 * entry against "mpass" with HashUtil. On success it stores the hash of the new passcode and
 * closes. Each onPause queues a PasscodeCheckTask 500 ms later; it finishes the settings and main
 * screens and this one if a call rings or another app is in front. If the screen is off, it also
 * opens the calculator screen.
 */
package com.ixvotor.timerclock.photovideohide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import droid.timelock.timevault.HashUtil;

import java.util.Timer;
import java.util.TimerTask;

public class ChangePasscodeActivity extends Activity {

	PowerManager	manager;
	TelephonyManager tmanager;
	/** Runs the leave-the-app checks; one thread for this screen, ended in onDestroy. */
	Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_passcode);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		manager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		tmanager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final Editor edit = prefs.edit();
        final EditText oldPwd = (EditText)findViewById(R.id.old_pwd);
        final EditText newPwd = (EditText)findViewById(R.id.new_pwd);
        final EditText rptPwd = (EditText)findViewById(R.id.repeat_pwd);
        ImageView save = (ImageView)findViewById(R.id.rlSave);
		TextView textView = (TextView)findViewById(R.id.textView1);
		textView.setTypeface(Utils.tf);
		// The listener gets one Editor, and every successful save commits through that same
		// Editor.
		save.setOnClickListener(new SavePasscodeClickListener(prefs, oldPwd, newPwd, rptPwd, edit));
        
        findViewById(R.id.rlBack).setOnClickListener(new BackClickListener());
    }
    
	private void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	class SavePasscodeClickListener implements OnClickListener {
		private final SharedPreferences prefs;
		private final EditText oldPwd;
		private final EditText newPwd;
		private final EditText rptPwd;
		private final Editor edit;

		SavePasscodeClickListener(final SharedPreferences prefs,
				final EditText oldPwd,
				final EditText newPwd,
				final EditText rptPwd,
				final Editor edit) {
			this.prefs = prefs;
			this.oldPwd = oldPwd;
			this.newPwd = newPwd;
			this.rptPwd = rptPwd;
			this.edit = edit;
		}

		@Override
		public void onClick(View view) {
			// When "mpass" was never saved, the stored value falls back to
			// HashUtil.hashPassword("0").
			String mPass =  prefs.getString("mpass", HashUtil.hashPassword("0"));

			String oldP = oldPwd.getText().toString();
			String newP = newPwd.getText().toString();
			String rptP = rptPwd.getText().toString();

			// Only the first failing rule is reported; for example, an empty old field hides a
			// mismatch between the new entries.
			if(oldP.length()<1) {
				showToast("Please Enter Old Password");
			} else if(newP.length()<1) {
				showToast("Please Enter New Password");
			} else if(rptP.length()<1) {
				showToast("Please reEnter Password");
			} else if(!rptP.equals(newP)) {
				showToast("Repeat password did not matched.");
			} else {
				// Only this comparison touches the stored passcode; the earlier checks look at the
				// typed text alone.
				if(HashUtil.matches(oldP, mPass)) {
					edit.putString("mpass", HashUtil.hashPassword(newP));
					edit.commit();
					showToast("Password Saved.");
					finish();
				} else {
					showToast("Please Enter valid old Password.");
				}
			}
		}
	}

	class BackClickListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		overridePendingTransition(R.anim.activitychange,
				android.R.anim.fade_out);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// A task is queued only if the telephony service was obtained. It runs 500 ms after each
		// pause on the one shared timer.
		if (tmanager != null) {
			if (timer == null)
				timer = new Timer();
			timer.schedule(new PasscodeCheckTask(), 500);
		}

		overridePendingTransition(android.R.anim.fade_in, R.anim.slidedown);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Cancelling keeps queued checks from running after this screen is destroyed.
		if (timer != null)
			timer.cancel();
		super.onDestroy();
	}
	class PasscodeCheckTask extends TimerTask {

		@Override
		public void run() {

			try {
				// A ringing call or any other package in front closes SettingActivity,
				// MainActivity and this screen. Exceptions are printed and skip the rest of this
				// block.
				if(tmanager.getCallState() == TelephonyManager.CALL_STATE_RINGING
						|| !Utils.getInActivityProcess(getApplicationContext()).equals(getPackageName())) {
					SettingActivity.act.finish();
					MainActivity.main.finish();
					finish();
				}
			} catch (Exception e){
				e.printStackTrace();
			}

			// This check sits outside the try, so it runs even when the check above failed. It
			// opens the calculator before finishing the screens.
			if (!Utils.isScreenOn(manager)) {
				startActivity(new Intent(getApplicationContext(), Calculator_Activity.class));
				SettingActivity.act.finish();
				MainActivity.main.finish();
				finish();
			}
		}
	}
}
