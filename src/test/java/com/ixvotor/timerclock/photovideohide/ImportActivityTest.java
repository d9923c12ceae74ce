/*
 * Tests the notes list and the note editor. Utils.fileDirs is pointed at a folder in the app's
 * files directory, and each ".txt" file there is listed by its name without the extension. Tapping
 * a note opens ViewNoteActivity with "isnew" false, and an OK result after a save reloads the
 * list. The new-note button passes "isnew" true and a path in the same folder. The second test
 * turns the screen off on a note and expects the note, the list and home to close and
 * Calculator_Activity to start.
 */
package com.ixvotor.timerclock.photovideohide;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.PowerManager;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ImportActivityTest extends AppTest {

    @Test
    public void listsSavedNotesReopensOneAndReloads() throws Exception {
        // Set before start, because the list reads the folder when it is created.
        Utils.fileDirs = app().getFilesDir() + "/locker1762";
        new File(Utils.fileDirs).mkdirs();
        Files.write(new File(Utils.fileDirs, "Shopping.txt").toPath(), "Shopping list".getBytes());
        ImportActivity list = start(ImportActivity.class, null);
        ListView notes = list.findViewById(R.id.lvNotes);
        assertEquals(1, notes.getCount());
        assertEquals("Shopping", notes.getItemAtPosition(0));
        shadowOf(notes).performItemClick(0);
        Intent open = nextStarted();
        assertEquals(ViewNoteActivity.class.getName(), open.getComponent().getClassName());
        assertFalse(open.getBooleanExtra("isnew", true));
        ViewNoteActivity note = start(ViewNoteActivity.class, open);
        EditText text = note.findViewById(R.id.etText);
        // The editor shows the file's text with a trailing newline added.
        assertEquals("Shopping list\n", text.getText().toString());
        text.setText("Groceries");
        note.findViewById(R.id.rlBtnSave).performClick();
        // An OK result, even with null data, makes the list read the folder again.
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, null);
        // After saving "Groceries" the entry reads "Grocerie" and no longer "Shopping", so the
        // saved name comes from the note text.
        assertEquals("Grocerie", notes.getItemAtPosition(0));

        list.findViewById(R.id.btnNewNote).performClick();
        Intent created = nextStarted();
        assertTrue(created.getBooleanExtra("isnew", false));
        assertEquals(Utils.fileDirs, new File(created.getStringExtra("filePath")).getParent());
    }

    /** ViewNoteActivity's own check closes the note, the list and the home, and opens the lock. */
    @Test
    public void screenOffOnANoteClosesListAndHome() throws Exception {
        Utils.fileDirs = app().getFilesDir() + "/locker1762";
        MainActivity main = start(MainActivity.class, null);
        ImportActivity list = start(ImportActivity.class, null);
        list.findViewById(R.id.btnNewNote).performClick();
        ActivityController<ViewNoteActivity> c = Robolectric.buildActivity(ViewNoteActivity.class, nextStarted()).setup();
        // PowerManager now reports the screen as off, and the note's check reads this when the
        // note is paused and stopped.
        shadowOf(app().getSystemService(PowerManager.class)).setIsInteractive(false);
        c.pause().stop();
        waitFinishing(c.get());
        assertTrue(list.isFinishing());
        assertTrue(main.isFinishing());
        assertEquals(Calculator_Activity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
