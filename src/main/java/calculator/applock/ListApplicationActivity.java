/*
 * Lists two radio rows followed by every launcher activity from other packages, each row with a
 * toggle. Radio toggles are bound to their preference keys through Utils.setToggle. App toggles go
 * through setLocked, which writes DBHelper and updates the static locked_list of whichever lock
 * service has one. The list of locked packages read in onCreate sets each toggle's first state,
 * and stopping the screen schedules LeaveCheckTask.
 */
package calculator.applock;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ixvotor.timerclock.photovideohide.LeaveCheckTask;
import com.ixvotor.timerclock.photovideohide.R;
import com.ixvotor.timerclock.photovideohide.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi and Bluetooth first, their switches saving "wifiLock" and "btLock" for
 * WifiBluetoothReceiver; then the launchable apps, each with a switch that locks it.
 */
public class ListApplicationActivity extends Activity {

	public static ListApplicationActivity act;
	static final String[] RADIO_NAMES = { "Wifi", "Bluetooth" };
	static final String[] RADIO_KEYS = { "wifiLock", "btLock" };
	static final int[] RADIO_ICONS = { R.drawable.wifi, R.drawable.bluetooth };
	PackageManager pm;
	List<ResolveInfo> apps = new ArrayList<ResolveInfo>();
	/**
	 * Holds the packages with state 1 as of onCreate; setLocked keeps it current so that rebuilt
	 * rows show this session's changes.
	 */
	ArrayList<String> locked;
	DBHelper db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_application);
		act = ListApplicationActivity.this;
		pm = getPackageManager();
		db = new DBHelper(getApplicationContext());
		locked = db.getApsHasStateTrue();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// This app's own lock screens are never locked.
		for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
			if (!info.activityInfo.packageName.equals(getPackageName()))
				apps.add(info);
		}
		((ListView) findViewById(R.id.lvApps)).setAdapter(new AppAdapter());
	}

	@Override
	protected void onStop() {
		// Scheduled on every stop, before the super call.
		LeaveCheckTask.schedule(this);
		super.onStop();
	}

	/**
	 * Stores the state and applies it to the running lock's list, as the uninstall switch of
	 * ApplockSettingActivity does.
	 */
	void setLocked(String packName, boolean isChecked) {
		// The database is written first, so the stored list changes even when no lock service is
		// running.
		db.updateApp(packName, isChecked ? 1 : 0);
		if (isChecked) {
			locked.add(packName);
			// Only one service list is updated: MyAppLockService's when it exists, otherwise the
			// accessibility service's.
			if (MyAppLockService.locked_list != null) {
				MyAppLockService.locked_list.add(packName);
			} else if (WindowChangeDetectingService.locked_list != null) {
				WindowChangeDetectingService.locked_list.add(packName);
			}
		} else {
			// remove(Object) drops one occurrence and does nothing when the package is absent.
			locked.remove(packName);
			if (MyAppLockService.locked_list != null) {
				MyAppLockService.locked_list.remove(packName);
			} else if (WindowChangeDetectingService.locked_list != null) {
				WindowChangeDetectingService.locked_list.remove(packName);
			}
		}
	}

	class AppAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Rows 0 and 1 are the radios and the app rows follow, so an app's index is the
			// position minus 2; for example, position 5 shows apps.get(3).
			return RADIO_NAMES.length + apps.size();
		}

		@Override
		public Object getItem(int position) {
			return position < RADIO_NAMES.length ? RADIO_NAMES[position] : apps.get(position - RADIO_NAMES.length);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = getLayoutInflater().inflate(R.layout.list_app_item, parent, false);
			TextView name = (TextView) convertView.findViewById(R.id.tvAppName);
			ImageView icon = (ImageView) convertView.findViewById(R.id.ivAppIcon);
			ToggleButton lock = (ToggleButton) convertView.findViewById(R.id.tbLock);
			// The listener goes on after the state, so showing a recycled row stores nothing.
			lock.setOnCheckedChangeListener(null);
			if (position < RADIO_NAMES.length) {
				name.setText(RADIO_NAMES[position]);
				icon.setImageResource(RADIO_ICONS[position]);
				// Radio rows stop here, so the app listener below is never attached to them.
				Utils.setToggle(lock, RADIO_KEYS[position], false);
				return convertView;
			}
			ResolveInfo info = apps.get(position - RADIO_NAMES.length);
			final String packName = info.activityInfo.packageName;
			name.setText(info.loadLabel(pm));
			icon.setImageDrawable(info.loadIcon(pm));
			// The state comes from locked rather than the database, so toggles changed during this
			// session show correctly on recycled rows.
			lock.setChecked(locked.contains(packName));
			lock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					setLocked(packName, isChecked);
				}
			});
			return convertView;
		}
	}
}
