/*
 * Robolectric test for ReceiverCall: an explicit broadcast whose yourvalue extra is "false" starts
 * MyAppLockService, and one with "true" stops it without starting it again.
 */
package calculator.applock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixvotor.timerclock.photovideohide.AppTest;

import org.junit.Test;

public class ReceiverCallTest extends AppTest {

	@Test
	public void trueStopsAndFalseStartsTheService() {
		// yourvalue is passed as the string "false" or "true", not as a boolean extra.
		app().sendBroadcast(new Intent(app(), ReceiverCall.class).putExtra("yourvalue", "false"));
		idle();
		assertEquals(MyAppLockService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
		app().sendBroadcast(new Intent(app(), ReceiverCall.class).putExtra("yourvalue", "true"));
		idle();
		assertEquals(MyAppLockService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
		// The "true" broadcast must only stop the service, so no start is queued after it.
		assertNull(shadowOf(app()).getNextStartedService());
	}
}
