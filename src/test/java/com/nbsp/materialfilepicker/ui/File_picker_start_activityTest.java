/*
 * Checks the storage choice screen. Clicking the internal row or the card row sets
 * Utils.is_sdcard, starts the file picker with FILE_PICKER_REQUEST_CODE and closes the screen with
 * RESULT_OK.
 */
package com.nbsp.materialfilepicker.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixvotor.timerclock.photovideohide.AppTest;
import com.ixvotor.timerclock.photovideohide.R;
import com.ixvotor.timerclock.photovideohide.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class File_picker_start_activityTest extends AppTest {

    @Test
    public void rowSetsStorageAndStartsPicker() {
        // Each row gets a fresh activity, since one click already finishes the screen.
        for (int row : new int[] {R.id.r1, R.id.r2}) {
            File_picker_start_activity a = start(File_picker_start_activity.class, null);
            // no /storage/sdcard1 on this host
            assertEquals(View.GONE, a.findViewById(R.id.r2).getVisibility());
            a.findViewById(row).performClick();
            // Only the card row sets is_sdcard to true.
            assertEquals(row == R.id.r2, Utils.is_sdcard);
            ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(File_picker_start_activity.FILE_PICKER_REQUEST_CODE, pick.requestCode);
            // The picker is started through a chooser, so the GET_CONTENT intent is the one
            // wrapped in the chooser's EXTRA_INTENT.
            assertEquals(Intent.ACTION_GET_CONTENT,
                    ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
            assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
            assertTrue(a.isFinishing());
        }
    }
}
