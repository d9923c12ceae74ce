/*
 * Tests the forgotten-password screen. It shows the stored "seq_question" and compares the typed
 * answer with the hashed "seq_answer". A wrong answer gives a toast and starts nothing. A right
 * answer finishes the screen and starts the set-up for the current lock type: SetAppPwdActivity by
 * default, pattern creation when "isPattern" is set, and TouchActivity when "is_touch" is set.
 */
package com.ixvotor.timerclock.photovideohide;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import calculator.applock.LockPatternActivity;
import calculator.applock.SetAppPwdActivity;
import calculator.applock.TouchActivity;

import droid.timelock.timevault.HashUtil;

import org.junit.Test;

public class ResetActivityTest extends AppTest {

	@Test
	public void savedAnswerOpensNewPasscode() {
		prefs().edit().putString("seq_question", "Pet?").putString("seq_answer", HashUtil.hashPassword("Rex")).commit();
		ResetActivity a = start(ResetActivity.class, new Intent().putExtra("isFromReset", true));
		assertEquals("Pet?", ((TextView) a.findViewById(R.id.tvQuestion)).getText().toString());
		EditText answer = (EditText) a.findViewById(R.id.etAnswer);
		answer.setText("Max");
		a.findViewById(R.id.btnOk).performClick();
		assertEquals("Wrong answer", lastToast());
		assertNull(nextStarted());
		answer.setText("Rex");
		a.findViewById(R.id.btnOk).performClick();
		Intent started = nextStarted();
		assertEquals(SetAppPwdActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("isFromReset", false));
		assertTrue(a.isFinishing());

		// a forgotten pattern or finger count gets the set-up of that lock type
		prefs().edit().putBoolean("isPattern", true).commit();
		assertEquals(LockPatternActivity.ACTION_CREATE_PATTERN, answerRight().getAction());
		prefs().edit().putBoolean("isPattern", false).putBoolean("is_touch", true).commit();
		Utils.is_touch = true;
		assertEquals(TouchActivity.class.getName(), answerRight().getComponent().getClassName());
		assertFalse(Utils.is_touch);
	}

	/**
	 * Starts a new screen, enters the right answer and returns the intent it started; it relies on
	 * the "Rex" hash stored at the start of the test.
	 */
	private static Intent answerRight() {
		ResetActivity a = start(ResetActivity.class, new Intent().putExtra("isFromReset", true));
		((EditText) a.findViewById(R.id.etAnswer)).setText("Rex");
		a.findViewById(R.id.btnOk).performClick();
		return nextStarted();
	}
}
