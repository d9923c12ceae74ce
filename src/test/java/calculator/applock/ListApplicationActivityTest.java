/*
 * Robolectric test that registers one launcher activity with the package manager and opens
 * ListApplicationActivity. It then toggles that app's lock switch on and off, and checks both the
 * DBHelper table and the lock service's static locked_list after each click.
 */
package calculator.applock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.ixvotor.timerclock.photovideohide.AppTest;
import com.ixvotor.timerclock.photovideohide.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class ListApplicationActivityTest extends AppTest {

	@Test
	public void switchLocksAnAppForTheService() {
		ResolveInfo game = new ResolveInfo();
		game.activityInfo = new ActivityInfo();
		game.activityInfo.packageName = "com.game";
		game.activityInfo.name = "com.game.Main";
		game.nonLocalizedLabel = "Game";
		// Registering the ResolveInfo under the MAIN/LAUNCHER query lets the activity find the app
		// when it lists launchable apps.
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), game);
		// Reset because locked_list is static and shared with other tests.
		MyAppLockService.locked_list = new ArrayList<String>();
		ListApplicationActivity a = start(ListApplicationActivity.class, null);
		// The activity publishes itself in the static act field on start.
		assertSame(a, ListApplicationActivity.act);
		ListView list = (ListView) a.findViewById(R.id.lvApps);
		shadowOf(list).populateItems();
		// The list is expected to hold three rows, with the registered app in the third (index 2).
		assertEquals(3, list.getCount());
		ToggleButton lock = (ToggleButton) list.getChildAt(2).findViewById(R.id.tbLock);
		lock.performClick();
		assertEquals(Arrays.asList("com.game"), new DBHelper(app()).getApsHasStateTrue());
		assertEquals(Arrays.asList("com.game"), MyAppLockService.locked_list);
		lock.performClick();
		assertTrue(new DBHelper(app()).getApsHasStateTrue().isEmpty());
		assertTrue(MyAppLockService.locked_list.isEmpty());
	}
}
