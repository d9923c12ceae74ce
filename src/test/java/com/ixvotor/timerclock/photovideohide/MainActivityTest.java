package com.ixvotor.timerclock.photovideohide;

import static org.junit.Assert.*;

import android.content.Intent;

import calculator.applock.ApplockSettingActivity;

import java.io.File;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void buttonsOpenScreensAndNewNote() {
        Utils.fileDirs = app().getFilesDir() + "/locker1762";
        MainActivity main = start(MainActivity.class, null);
        assertSame(main, MainActivity.main);
        main.findViewById(R.id.btnAppLock).performClick();
        assertEquals(ApplockSettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.btnClockTime).performClick();
        assertEquals(TimeResetActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.btnNote).performClick();
        Intent note = nextStarted();
        assertEquals(ViewNoteActivity.class.getName(), note.getComponent().getClassName());
        assertTrue(note.getBooleanExtra("isnew", false));
        File file = new File(note.getStringExtra("filePath"));
        assertEquals(Utils.fileDirs, file.getParent());
        assertTrue(file.getParentFile().isDirectory());
    }
}
