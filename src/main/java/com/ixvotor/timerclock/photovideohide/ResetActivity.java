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

import calculator.applock.SetAppPwdActivity;

/** Forgotten passcode: the saved security answer opens SetAppPwdActivity for a new one. */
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
				if (etAnswer.getText().toString().equals(prefs.getString("seq_answer", null))) {
					Intent i = new Intent(ResetActivity.this, SetAppPwdActivity.class);
					i.putExtra("isFromReset", getIntent().getBooleanExtra("isFromReset", false));
					startActivity(i);
					finish();
				} else {
					Toast.makeText(ResetActivity.this, "Wrong answer", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
