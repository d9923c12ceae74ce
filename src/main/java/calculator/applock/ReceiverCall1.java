/*
 * Only logs and shows an "On destroyed" toast when its broadcast arrives; it does not start or
 * stop any service.
 */
package calculator.applock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

public class ReceiverCall1 extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Log.i("Service Stops","Ohhhhhhh");
		 
		         Toast.makeText(context,"On destroyed",2000).show();
		         
	}

}
