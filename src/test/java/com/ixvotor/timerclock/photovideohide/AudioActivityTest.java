/*
 * Tests the audio picker. Three tracks are put into the MediaStore before the activity starts and
 * are listed with their title and MIME type. Tapping a row toggles it, and the lock button returns
 * RESULT_OK with a "paths" list and finishes. With nothing chosen, the lock button shows a toast
 * and the screen stays open. The select-all button checks every row and cancel clears them all.
 */
package com.ixvotor.timerclock.photovideohide;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;

public class AudioActivityTest extends AppTest {

    /**
     * The inserts come before start so that the activity's query at start-up sees all three
     * tracks.
     */
    private static AudioActivity startWithAudio() {
        for (String t : new String[] {"one", "two", "three"}) {
            ContentValues v = new ContentValues();
            v.put(MediaStore.Audio.Media.TITLE, t);
            v.put(MediaStore.Audio.Media.DISPLAY_NAME, t + ".mp3");
            v.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
            app().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
        }
        return start(AudioActivity.class, null);
    }

    @Test
    public void listsDeviceAudioAndLockReturnsChosenPaths() {
        AudioActivity a = startWithAudio();
        ListView list = a.findViewById(R.id.PhoneMusicList);
        assertEquals(3, list.getCount());
        // Builds row 1 straight from the adapter, so no layout pass is needed.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("two", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("audio/mpeg", ((TextView) row.findViewById(R.id.tvMimeType)).getText().toString());

        // Rows are chosen in the order 0, 2, 1 and then 0 again; the result is [2, 1], which keeps
        // the order of choosing and drops the row that was unchosen.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 2, 2);
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 0, 0); // unchosen again: the other two stay
        a.findViewById(R.id.fllock).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // videoRows is the activity's row list; the expected paths are built from it in the order
        // the rows were chosen.
        assertEquals(Arrays.asList(a.videoRows.get(2).filePath, a.videoRows.get(1).filePath),
                shadowOf(a).getResultIntent().getStringArrayListExtra("paths"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void selectAllCancelAndLockWithNoneChosen() {
        AudioActivity a = startWithAudio();
        ListView list = a.findViewById(R.id.PhoneMusicList);
        // Select-all checks all 3 rows and cancel clears every check.
        a.findViewById(R.id.flmulti).performClick();
        assertEquals(3, list.getCheckedItemCount());
        a.findViewById(R.id.flcancel).performClick();
        assertEquals(0, list.getCheckedItemCount());
        a.findViewById(R.id.fllock).performClick();
        assertEquals("must select atleast One Audio", lastToast());
        assertFalse(a.isFinishing());

        list.performItemClick(null, 1, 1);
        // Tapping the same row twice leaves nothing chosen, so the lock below again does not
        // finish the screen.
        list.performItemClick(null, 1, 1);
        a.findViewById(R.id.fllock).performClick();
        assertFalse(a.isFinishing());
        a.findViewById(R.id.flmulti).performClick();
        a.findViewById(R.id.fllock).performClick();
        // Select-all followed by lock returns all three paths.
        assertEquals(3, shadowOf(a).getResultIntent().getStringArrayListExtra("paths").size());
    }
}
