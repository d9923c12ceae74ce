/*
 * Shows a passcode screen and checks the typed text against "mpass", the hashed value
 * SetAppPwdActivity stores. A match passes the launching intent to Utils.onUnlocked and closes the
 * screen. A miss goes through Utils.onWrongTry, which may beep or vibrate, then clears the field
 * and shows a toast. The forgot link opens ResetActivity with "isFromReset" set, and Back goes to
 * the home screen.
 */
package calculator.applock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.calculatorvault.AppLock.Utils;
import com.ixvotor.timerclock.photovideohide.R;
import com.ixvotor.timerclock.photovideohide.ResetActivity;

import droid.timelock.timevault.HashUtil;

/** Passcode lock: "mpass" unlocks and closes it. */
public class AppLockActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_lock);
		final EditText etPasscode = (EditText) findViewById(R.id.etPasscode);
		findViewById(R.id.btnUnlock).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The value is read on every press, so a passcode changed while this screen is
				// open applies at once; when none was ever set, null goes to HashUtil.matches as
				// it is.
				String mPass = PreferenceManager.getDefaultSharedPreferences(AppLockActivity.this).getString("mpass", null);
				if (HashUtil.matches(etPasscode.getText().toString(), mPass)) {
					Intent intent = getIntent();
					// Only the lock service opens this screen without these extras, for its pack.
					boolean fromService = !intent.hasExtra("fromAccess") && !intent.hasExtra("wifiLock") && !intent.hasExtra("btLock");
					// Only the lock service's own launches pass its current package, so onUnlocked
					// can tell that service to leave the package alone; launches from
					// accessibility or the radio locks pass null and rely on their extras alone.
					Utils.onUnlocked(AppLockActivity.this, intent, fromService ? MyAppLockService.pack : null);
					finish();
				} else {
					Utils.onWrongTry(AppLockActivity.this);
					// Clearing the field means each try starts from an empty entry.
					etPasscode.setText("");
					Toast.makeText(AppLockActivity.this, "Wrong passcode", Toast.LENGTH_SHORT).show();
				}
			}
		});
		findViewById(R.id.tvForgot).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AppLockActivity.this, ResetActivity.class).putExtra("isFromReset", true));
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back leads to the home screen rather than to the locked app.
		Intent it_Home = new Intent(Intent.ACTION_MAIN);
		it_Home.addCategory(Intent.CATEGORY_HOME);
		it_Home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(it_Home);
		// The home screen is started first, and then the super call finishes this screen, so the
		// lock does not stay open behind the home screen.
		super.onBackPressed();
	}
}
