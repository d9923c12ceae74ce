package calculator.applock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.calculatorvault.AppLock.Utils;

/**
 * "Lock new apps": while "instaLock" is on, a newly installed app (not a replacement) is locked in
 * DBHelper, as ListApplicationActivity locks one, and the running lock service reloads its list.
 */
public class NewAppReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("instaLock", false)
				&& !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
			new DBHelper(context).updateApp(intent.getData().getSchemeSpecificPart(), 1);
			context.sendBroadcast(new Intent(Utils.ACTION_UPDATE));
		}
	}
}
