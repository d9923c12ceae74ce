/*
 * Takes TimeStartSetPasswordActivity through its checks in order: an empty password, a missing
 * repeat, a mismatch, then a missing security answer, each reported as a toast. Once every field
 * passes, the password and the answer are stored hashed in the preferences and the question is
 * stored as typed. The typed password is also returned to the caller.
 */
package droid.timelock.timevault;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.ixvotor.timerclock.photovideohide.AppTest;
import com.ixvotor.timerclock.photovideohide.R;

import org.junit.Test;

public class TimeStartSetPasswordActivityTest extends AppTest {

    /**
     * Fills all four fields at once, so each step sets the whole form.
     */
    static void fill(Activity a, String newPwd, String repeat, String question, String answer) {
        ((EditText) a.findViewById(R.id.new_pwd)).setText(newPwd);
        ((EditText) a.findViewById(R.id.repeat_pwd)).setText(repeat);
        ((EditText) a.findViewById(R.id.et_que)).setText(question);
        ((EditText) a.findViewById(R.id.et_ans)).setText(answer);
    }

    @Test
    public void savesPasswordAndQuestion() {
        TimeStartSetPasswordActivity a = start(TimeStartSetPasswordActivity.class, null);
        fill(a, "", "", "", "");
        a.findViewById(R.id.create_btn).performClick();
        assertEquals("Please Enter New Password", lastToast());
        fill(a, "1234", "", "", "");
        a.findViewById(R.id.create_btn).performClick();
        assertEquals("Please reEnter Password", lastToast());
        fill(a, "1234", "1235", "", "");
        a.findViewById(R.id.create_btn).performClick();
        assertEquals("Please reEnter Correct Password", lastToast());
        // create_btn passes with matching passwords, and the answer check then happens on
        // save_btn, where an answer of one space is refused like an empty one.
        fill(a, "1234", "1234", "Pet?", " ");
        a.findViewById(R.id.create_btn).performClick();
        a.findViewById(R.id.save_btn).performClick();
        assertEquals("Please Enter Answer", lastToast());
        // A refused save writes nothing, not even the password.
        assertFalse(prefs().contains("mpass"));
        fill(a, "1234", "1234", "Pet?", "Rex");
        a.findViewById(R.id.save_btn).performClick();
        // the password and the answer are kept hashed, not as typed
        String mpass = prefs().getString("mpass", null), answer = prefs().getString("seq_answer", null);
        assertFalse(mpass.contains("1234") || answer.contains("Rex"));
        // HashUtil.matches checks typed text against a stored hash, and the wrong password 1235
        // must not match.
        assertTrue(HashUtil.matches("1234", mpass) && HashUtil.matches("Rex", answer));
        assertFalse(HashUtil.matches("1235", mpass));
        assertEquals("Pet?", prefs().getString("seq_question", null));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The plain password goes back to the caller in the "pass" extra.
        assertEquals("1234", shadowOf(a).getResultIntent().getStringExtra("pass"));
        assertTrue(a.isFinishing());
    }
}
