/*
 * Checks ViewNoteActivity, which edits the text note file named in its "filePath" extra. The tests
 * cover loading the text, refusing an empty note and saving under a name taken from the first
 * word. They also cover keeping an existing note of that name, staying open when the file can't be
 * written, and deleting a new note when editing is cancelled. The "isnew" extra marks a new note,
 * whose file exists as soon as the screen opens.
 */
package com.ixvotor.timerclock.photovideohide;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class ViewNoteActivityTest extends AppTest {

    @Test
    public void showsSavesAndRenamesNoteAndRefusesEmptyOne() throws Exception {
        File note = new File(app().getFilesDir(), "note1.txt");
        Files.write(note.toPath(), "old text".getBytes());
        ViewNoteActivity a = start(ViewNoteActivity.class, new Intent().putExtra("filePath", note.getPath()));
        EditText et = a.findViewById(R.id.etText);
        // The file holds "old text" with no newline, but the editor shows it with a trailing
        // newline.
        assertEquals("old text\n", et.getText().toString());

        // An empty text is refused with a toast, and the screen stays open.
        et.setText("");
        a.findViewById(R.id.rlBtnSave).performClick();
        assertEquals("Can not create empty notes", lastToast());
        assertFalse(a.isFinishing());

        // Saving renames the file after the first word of the text. "Shopping list" moves
        // note1.txt to Shopping.txt, which holds the text exactly as typed, with no newline added,
        // and the old name is gone.
        et.setText("Shopping list");
        a.findViewById(R.id.rlBtnSave).performClick();
        assertFalse(note.exists());
        File renamed = new File(app().getFilesDir(), "Shopping.txt");
        assertEquals("Shopping list", new String(Files.readAllBytes(renamed.toPath())));
        // A successful save ends the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void saveKeepsAnotherNoteOfItsNameAndStaysOpenWhenNotWritten() throws Exception {
        // Shopping.txt already exists with other text, so the new note must not take over that
        // name.
        File other = new File(app().getFilesDir(), "Shopping.txt");
        Files.write(other.toPath(), "eggs".getBytes());
        File note = new File(app().getFilesDir(), "note2.txt");
        ViewNoteActivity a = start(ViewNoteActivity.class, new Intent().putExtra("filePath", note.getPath()).putExtra("isnew", true));
        ((EditText) a.findViewById(R.id.etText)).setText("Shopping list");
        a.findViewById(R.id.rlBtnSave).performClick();
        // The other note is left unchanged, and the text goes into the new note's own file,
        // note2.txt.
        assertEquals("eggs", new String(Files.readAllBytes(other.toPath())));
        assertEquals("Shopping list", new String(Files.readAllBytes(note.toPath())));

        // a note whose folder is gone can't be written: the screen stays open with its text
        ViewNoteActivity b = start(ViewNoteActivity.class, new Intent().putExtra("filePath", new File(app().getFilesDir(), "gone/n.txt").getPath()));
        ((EditText) b.findViewById(R.id.etText)).setText("text");
        b.findViewById(R.id.rlBtnSave).performClick();
        assertEquals("Note not saved", lastToast());
        assertFalse(b.isFinishing());
        // A failed save sets no RESULT_OK.
        assertNotEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
    }

    @Test
    public void newNoteCancelledIsDeleted() {
        File note = new File(app().getFilesDir(), "new.txt");
        ViewNoteActivity a = start(ViewNoteActivity.class,
                new Intent().putExtra("filePath", note.getPath()).putExtra("isnew", true));
        // Opening with "isnew" creates the empty file at once.
        assertTrue(note.exists());
        // Cancel deletes the file of a new note and returns RESULT_CANCELED.
        a.findViewById(R.id.rlBtnCancel).performClick();
        assertFalse(note.exists());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }
}
