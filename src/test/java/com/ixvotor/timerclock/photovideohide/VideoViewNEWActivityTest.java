/*
 * Checks that VideoViewNEWActivity plays the path given in its "videoPath" extra and keeps both
 * the position and the playing state when it is recreated. It also checks that leaving with the
 * screen off finishes the main screen and opens the calculator screen. play() runs the activity
 * through its full setup, so each test starts with a player that is already running.
 */
package com.ixvotor.timerclock.photovideohide;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.PowerManager;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class VideoViewNEWActivityTest extends AppTest {

    /**
     * Builds the activity with a fixed file URI and runs it through create, start and resume, so
     * the VideoView holds that URI and is playing when this returns.
     */
    private static ActivityController<VideoViewNEWActivity> play() {
        return Robolectric.buildActivity(VideoViewNEWActivity.class, new Intent(app(), VideoViewNEWActivity.class)
                .putExtra("videoPath", "file:///vault/clip.mp4")).setup();
    }

    @Test
    public void playsVideoPathAndRestoresPosition() {
        ActivityController<VideoViewNEWActivity> c = play();
        VideoView v = c.get().findViewById(R.id.videoView1);
        assertEquals("file:///vault/clip.mp4", shadowOf(v).getVideoURIString());
        assertTrue(v.isPlaying());
        v.seekTo(4000);
        // Recreation replaces the activity and its views, so the VideoView has to be looked up
        // again. The 4000 ms position and the playing flag must survive.
        c.recreate();
        v = c.get().findViewById(R.id.videoView1);
        assertEquals(4000, v.getCurrentPosition());
        assertTrue(v.isPlaying());
        // Paused before the second recreation, the player must come back at 4000 ms but not
        // playing.
        v.pause();
        c.recreate();
        v = c.get().findViewById(R.id.videoView1);
        assertEquals(4000, v.getCurrentPosition());
        assertFalse(v.isPlaying());
    }

    /** The leave-the-app check that the vault screens share. */
    @Test
    public void screenOffOpensLockAndClosesScreens() throws Exception {
        // MainActivity.main is set to a created but not started instance, so the test can see it
        // being finished.
        MainActivity.main = Robolectric.buildActivity(MainActivity.class).get();
        ActivityController<VideoViewNEWActivity> c = play();
        // Marks the screen as off before the video screen is paused and stopped, which is the case
        // under test.
        shadowOf(app().getSystemService(PowerManager.class)).setIsInteractive(false);
        c.pause().stop();
        waitFinishing(c.get());
        assertTrue(MainActivity.main.isFinishing());
        assertEquals(Calculator_Activity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
