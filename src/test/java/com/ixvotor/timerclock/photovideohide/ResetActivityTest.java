package com.ixvotor.timerclock.photovideohide;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import calculator.applock.SetAppPwdActivity;

import org.junit.Test;

public class ResetActivityTest extends AppTest {

	@Test
	public void savedAnswerOpensNewPasscode() {
		prefs().edit().putString("seq_question", "Pet?").putString("seq_answer", "Rex").commit();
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
	}
}
