/*
 * Saves a new passcode once both fields agree and are not empty. It hashes the text with
 * HashUtil.hashPassword before writing "mpass", which AppLockActivity later checks, then closes
 * with RESULT_OK. An empty first field or a mismatch only shows a toast and leaves both fields as
 * typed.
 */
package calculator.applock;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvotor.timerclock.photovideohide.R;

import droid.timelock.timevault.HashUtil;

/**
 * Sets the passcode "mpass" (kept hashed) from a passcode typed twice. "isFromReset" marks a change of an
 * existing passcode.
 */
public class SetAppPwdActivity extends Activity {

	boolean isFromReset;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_app_pwd);
		isFromReset = getIntent().getBooleanExtra("isFromReset", false);
		((TextView) findViewById(R.id.tvTitle)).setText(isFromReset ? "Change Passcode" : "Set Passcode");
		final EditText newPwd = (EditText) findViewById(R.id.new_pwd);
		final EditText repeatPwd = (EditText) findViewById(R.id.repeat_pwd);
		findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pass = newPwd.getText().toString();
				// Only emptiness is checked, so a single character is accepted.
				if (pass.length() < 1) {
					showToast("Please Enter New Password");
				} else if (!pass.equals(repeatPwd.getText().toString())) {
					showToast("Please reEnter Correct Password");
				} else {
					PreferenceManager.getDefaultSharedPreferences(SetAppPwdActivity.this).edit()
							.putString("mpass", HashUtil.hashPassword(pass)).commit();
					showToast(isFromReset ? "Password Changed." : "Password Saved.");
					setResult(RESULT_OK);
					finish();
				}
			}
		});
	}

	private void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
}
