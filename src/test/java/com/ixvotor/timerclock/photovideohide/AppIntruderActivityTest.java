/*
 * Tests the intruder-photo list and its settings screen. The first test stores three
 * DbIntruderData rows that point at empty files. It then expects a header, the rows newest first,
 * and a delete that removes both the file and the row. Once no rows are left, the llDemo
 * placeholder shows. The second test checks the settings defaults and that taps store "isSelfie"
 * and "tryCount".
 */
package com.ixvotor.timerclock.photovideohide;

import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import calculator.applock.DbIntruderData;

import org.junit.Test;

import java.io.File;

public class AppIntruderActivityTest extends AppTest {

	/**
	 * Reads the text of a TextView in a row by view id.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void newestFirstUnderHeaderAndDeleteRemovesFileAndRow() throws Exception {
		DbIntruderData db = new DbIntruderData(app());
		File[] files = new File[3];
		String[] names = { "Wifi", "Bluetooth", "Clock" };
		for (int i = 0; i < 3; i++) {
			files[i] = new File(app().getFilesDir(), i + ".jpg");
			files[i].createNewFile();
			db.insertPath(files[i].getPath(), "2024-01-0" + (i + 1) + " 11_30_00", names[i]);
		}
		prefs().edit().putBoolean("isNew", true).commit();
		AppIntruderActivity a = start(AppIntruderActivity.class, null);
		// Lets work queued on the main looper finish before the list is read.
		idle();
		assertFalse(prefs().getBoolean("isNew", true));
		RecyclerView rv = (RecyclerView) a.findViewById(R.id.recyclerview);
		// Child 0 is the header, so data rows start at child 1, and the last inserted "Clock"
		// comes first.
		assertEquals("New intruder pictures", ((TextView) rv.getChildAt(0)).getText().toString());
		assertEquals("Clock", text(rv.getChildAt(1), R.id.tvAppName));
		assertEquals("2024-01-03 11:30:00", text(rv.getChildAt(1), R.id.tvTime));

		// Child 2 is "Bluetooth", the middle row; deleting it removes files[1] and one DB row,
		// which leaves Clock then Wifi.
		rv.getChildAt(2).findViewById(R.id.ivDelete).performClick();
		idle();
		assertFalse(files[1].exists());
		assertEquals(2, db.getAllPath().size());
		assertEquals("Clock", text(rv.getChildAt(1), R.id.tvAppName));
		assertEquals("Wifi", text(rv.getChildAt(2), R.id.tvAppName));

		// Each pass deletes the top row, and the placeholder stays hidden as long as a row is
		// left.
		for (int i = 0; i < 2; i++) {
			assertEquals(View.GONE, a.findViewById(R.id.llDemo).getVisibility());
			rv.getChildAt(1).findViewById(R.id.ivDelete).performClick();
			idle();
		}
		assertFalse(files[0].exists() || files[2].exists());
		assertEquals(0, rv.getAdapter().getItemCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.llDemo).getVisibility());
	}

	@Test
	public void settingsStoreSelfieSwitchAndTryCount() {
		AppIntruderActivity a = start(AppIntruderActivity.class, null);
		assertEquals(View.VISIBLE, a.findViewById(R.id.llDemo).getVisibility());
		a.findViewById(R.id.setting).performClick();
		// Starts the settings screen with the intent that the setting button produced.
		IntruderSettingActivity s = start(IntruderSettingActivity.class, nextStarted());
		ToggleButton selfie = (ToggleButton) s.findViewById(R.id.tbSelfie);
		RadioGroup tries = (RadioGroup) s.findViewById(R.id.rgTryCount);
		assertTrue(selfie.isChecked());
		assertTrue(((RadioButton) tries.getChildAt(0)).isChecked());
		selfie.performClick();
		// The third radio is stored as tryCount 3, so position index 2 maps to count 3; the
		// default, the first radio, fits the default of 1.
		tries.getChildAt(2).performClick();
		assertFalse(prefs().getBoolean("isSelfie", true));
		assertEquals(3, prefs().getInt("tryCount", 1));
	}
}
