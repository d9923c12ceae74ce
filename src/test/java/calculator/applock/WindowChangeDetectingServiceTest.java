/*
 * Tests the accessibility service that watches window-state events. A window from a locked package
 * starts AppLockActivity with "fromAccess" set. Another window from the same package starts
 * nothing until a window from some other package has been seen. The "isFrozen" preference stops
 * the prompt. The service is built with Robolectric and connected by hand, and window() makes each
 * event.
 */
package calculator.applock;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import com.ixvotor.timerclock.photovideohide.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WindowChangeDetectingServiceTest extends AppTest {

	@Test
	public void windowOfALockedAppOpensThePromptAndHomeClears() {
		// Marks "com.locked" as a locked package through the helper in MyAppLockServiceTest.
		MyAppLockServiceTest.lock("com.locked");
		prefs().edit().putBoolean("isPattern22", true).commit();
		WindowChangeDetectingService s = Robolectric.setupService(WindowChangeDetectingService.class);
		// Called directly so the service's connect-time set-up runs before any event arrives.
		s.onServiceConnected();
		s.onAccessibilityEvent(window(null)); // a window that names no package is passed over
		s.onAccessibilityEvent(window("com.locked"));
		Intent i = nextStarted();
		assertEquals(AppLockActivity.class.getName(), i.getComponent().getClassName());
		assertTrue(i.getBooleanExtra("fromAccess", false));
		s.onAccessibilityEvent(window("com.locked"));
		assertNull(nextStarted());
		// Any package other than the locked one resets the state; "com.home" is just such a
		// package.
		s.onAccessibilityEvent(window("com.home"));
		s.onAccessibilityEvent(window("com.locked"));
		assertNotNull(nextStarted());
		// frozen: no prompt
		prefs().edit().putBoolean("isFrozen", true).commit();
		s.onAccessibilityEvent(window("com.home"));
		s.onAccessibilityEvent(window("com.locked"));
		assertNull(nextStarted());
	}

	static AccessibilityEvent window(String pack) {
		// An event with a null package name is allowed; the service skips it, as the first event
		// in the test shows.
		AccessibilityEvent e = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
		e.setPackageName(pack);
		return e;
	}
}
