package calculator.applock;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.ixvotor.timerclock.photovideohide.R;

/**
 * Takes MyAppLockService's notification off the screen: this service goes to the foreground with
 * the same id and leaves it again, removing the notification, while the lock service keeps running.
 */
public class HelperService extends Service {

	public static void removeNotification(Context context) {
		context.startService(new Intent(context, HelperService.class));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setSmallIcon(R.drawable.ic_transparent);
		startForeground(MyAppLockService.NOTIFICATION_ID, builder.build());
		stopForeground(true);
		stopSelf();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
