/*
 * Starts or stops MyAppLockService from a broadcast: a "yourvalue" extra of "true" stops it and
 * "false" starts it, and each case shows a short toast.
 */
package calculator.applock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

public class ReceiverCall extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("Service Stops", "Ohhhhhhh");
		String value = intent.getStringExtra("yourvalue");
		Intent lockServiceIntent = new Intent(context, MyAppLockService.class);

		// Any other value does nothing.
		if (value.equals("true")) {
			
			context.stopService(lockServiceIntent);
			Toast.makeText(context, "started", 2000).show();
			}

		if (value.equals("false")) {
			Toast.makeText(context, "stoped", 2000).show();
			context.startService(lockServiceIntent);
		}
	}

}
