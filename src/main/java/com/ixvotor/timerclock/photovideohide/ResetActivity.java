/*
 * Shows the saved security question and checks the typed answer against the salted hash in
 * "seq_answer". A match opens the set-up screen of the lock kind in use and closes this one. A
 * wrong answer only shows a toast, and tries are not limited.
 */
package com.ixvotor.timerclock.photovideohide;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import calculator.applock.LockPatternActivity;
import calculator.applock.SetAppPwdActivity;
import calculator.applock.TouchActivity;

import droid.timelock.timevault.HashUtil;

/**
 * Forgotten pattern, passcode or finger count: the saved security answer opens the set-up of the
 * lock type in use ("isPattern", "is_touch", else the passcode), as ApplockSettingActivity does.
 */
public class ResetActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_security_reset);
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		((TextView) findViewById(R.id.tvQuestion)).setText(prefs.getString("seq_question", ""));
		final EditText etAnswer = (EditText) findViewById(R.id.etAnswer);
		findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// matches gives false for a missing "seq_answer", so with no answer saved no reply
				// gets through.
				if (HashUtil.matches(etAnswer.getText().toString(), prefs.getString("seq_answer", null))) {
					Intent i;
					// Pattern is tested before touch, so with both flags set the pattern set-up is
					// chosen.
					if (prefs.getBoolean("isPattern", false)) {
						i = new Intent(LockPatternActivity.ACTION_CREATE_PATTERN, null, ResetActivity.this, LockPatternActivity.class);
					} else if (prefs.getBoolean("is_touch", false)) {
						Utils.is_touch = false;
						i = new Intent(ResetActivity.this, TouchActivity.class);
					} else {
						i = new Intent(ResetActivity.this, SetAppPwdActivity.class);
						// Passes on whether this screen was itself opened for a reset, false when
						// the extra is absent.
						i.putExtra("isFromReset", getIntent().getBooleanExtra("isFromReset", false));
					}
					startActivity(i);
					finish();
				} else {
					Toast.makeText(ResetActivity.this, "Wrong answer", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
