/*
 * Robolectric test for SetAppPwdActivity. It presses save with an empty field and then with two
 * different entries, each of which must toast, keep the screen open and leave mpass unset.
 * Matching entries then store mpass and finish with RESULT_OK.
 */
package calculator.applock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.ixvotor.timerclock.photovideohide.AppTest;
import com.ixvotor.timerclock.photovideohide.R;

import droid.timelock.timevault.HashUtil;

import org.junit.Test;

public class SetAppPwdActivityTest extends AppTest {

	@Test
	public void passcodeTypedTwiceBecomesMpass() {
		SetAppPwdActivity a = start(SetAppPwdActivity.class, null);
		EditText newPwd = (EditText) a.findViewById(R.id.new_pwd), repeat = (EditText) a.findViewById(R.id.repeat_pwd);
		// Saving with both fields empty only toasts.
		a.findViewById(R.id.btnSave).performClick();
		assertEquals("Please Enter New Password", lastToast());
		newPwd.setText("1234");
		repeat.setText("123");
		a.findViewById(R.id.btnSave).performClick();
		assertEquals("Please reEnter Correct Password", lastToast());
		assertFalse(a.isFinishing());
		// A rejected attempt must not write anything to mpass.
		assertNull(prefs().getString("mpass", null));
		repeat.setText("1234");
		a.findViewById(R.id.btnSave).performClick();
		// mpass holds a hash, so it is checked with HashUtil.matches rather than compared to
		// "1234".
		assertTrue(HashUtil.matches("1234", prefs().getString("mpass", null)));
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}
}
