/*
 * Robolectric tests for TouchActivity, a lock where a set number of fingers must touch the paint
 * view. They cover setting up the count and unlocking with it. They also cover taking and saving
 * an intruder picture after wrong tries, skipping the record when the file cannot be written, and
 * the fake crash cover dismissed by a swipe. The last test changes the background from the lock
 * screen. Utils.is_touch is set before each start and decides whether the activity sets up or
 * checks the count.
 */
package calculator.applock;

import static android.app.Activity.RESULT_OK;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ixvotor.timerclock.photovideohide.AppTest;
import com.ixvotor.timerclock.photovideohide.R;
import com.ixvotor.timerclock.photovideohide.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class TouchActivityTest extends AppTest {

	/** Puts n fingers down one after the other on the view and lifts them again. */
	static void touch(View v, int n) {
		for (int i = 1; i <= n; i++)
			send(v, i, i == 1 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_POINTER_DOWN | (i - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		for (int i = n; i >= 1; i--)
			send(v, i, i == 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_POINTER_UP | (i - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
	}

	static void send(View v, int count, int action) {
		// Builds count pointers with ids 0 upward, spaced 60 px apart on y 200. For count 3 the x
		// values are 50, 110 and 170.
		MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			p[i] = new MotionEvent.PointerProperties();
			p[i].id = i;
			c[i] = new MotionEvent.PointerCoords();
			c[i].x = 50 + 60 * i;
			c[i].y = 200;
		}
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	static boolean swipe(View v, int dx) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Returns whether the view handled the release, which the cover test checks for a swipe
		// that falls short.
		return v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10 + dx, 10, 0));
	}

	@Test
	public void setUpStoresTheCountAndAcceptsIt() {
		Utils.is_touch = false;
		TouchActivity a = start(TouchActivity.class, null);
		((Spinner) a.findViewById(R.id.spinner1)).setSelection(1);
		idle();
		assertTrue(prefs().getBoolean("two2", false));
		assertFalse(prefs().getBoolean("one2", true));
		// One finger does not match the stored count of two, so setup is not accepted.
		touch(a.findViewById(R.id.paint_view), 1);
		assertFalse(a.isFinishing());
		touch(a.findViewById(R.id.paint_view), 2);
		assertEquals(RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	@Test
	public void lockTakesPictureAfterWrongTriesAndUnlocksOnRightCount() {
		// AsyncTasks run on the calling thread, so the picture is saved before the assertions
		// below run.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Registering camera 0 lets the activity open a camera once it takes a picture.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		// camera is static, so it is cleared to tell whether this test opened one.
		TouchActivity.camera = null;
		// tryCount 2 sets how many wrong tries come before a picture. The first wrong touch opens
		// no camera, and the second, three fingers, does.
		prefs().edit().putBoolean("two2", true).putInt("tryCount", 2).putBoolean("wifiDisabled", true).commit();
		Utils.is_touch = true;
		TouchActivity a = start(TouchActivity.class, new Intent().putExtra("wifiLock", true));
		View paint = a.findViewById(R.id.paint_view);
		touch(paint, 1);
		assertNull(TouchActivity.camera);
		touch(paint, 3);
		ShadowCamera camera = shadowOf(TouchActivity.camera);
		assertNotNull(camera.getPreviewDisplay());
		// Advancing the main looper by one second lets the delayed autofocus request run before
		// its callback is fired.
		ShadowLooper.idleMainLooper(1, SECONDS);
		camera.invokeAutoFocusCallback(true, TouchActivity.camera);
		idle();
		// A saved picture is recorded both as a row in DbIntruderData and as a file in
		// selfieVault, and it sets isNew.
		assertEquals(1, new DbIntruderData(app()).getAllPath().size());
		assertEquals(1, new File(app().getFilesDir(), "selfieVault").list().length);
		assertTrue(prefs().getBoolean("isNew", false));
		assertFalse(a.isFinishing());

		// The right count of two fingers then unlocks and clears wifiDisabled, because the
		// activity was opened as a Wi-Fi lock.
		touch(paint, 2);
		assertTrue(a.isFinishing());
		assertFalse(prefs().getBoolean("wifiDisabled", true));
	}

	@Test
	public void pictureThatCannotBeWrittenIsNotRecorded() throws Exception {
		Utils.is_touch = true;
		TouchActivity a = start(TouchActivity.class, null);
		File notAFolder = new File(app().getFilesDir(), "file");
		notAFolder.createNewFile();
		// The save path points under a regular file, so writing the picture there fails.
		a.path = notAFolder.getPath() + "/";
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		// doInBackground is called directly so the failed write happens in this thread before the
		// check.
		a.new PictureCallbackHandler().new SaveImageTask(jpeg.toByteArray()).doInBackground();
		assertTrue(new DbIntruderData(app()).getAllPath().isEmpty());
	}

	@Test
	public void coverSwitchShowsFakeCrashUntilSwipedAway() {
		CoverActivity c = start(CoverActivity.class, null);
		((ToggleButton) c.findViewById(R.id.tbFakeCover)).performClick();
		assertTrue(prefs().getBoolean("isFakeCover", false));
		Utils.is_touch = true;
		TouchActivity a = start(TouchActivity.class, new Intent().putExtra("btLock", true));
		idle();
		assertEquals("Unfortunately, Bluetooth has stopped", ((TextView) a.findViewById(R.id.textView1)).getText().toString());
		View fra = a.findViewById(R.id.fra);
		View cover = (View) fra.getParent().getParent();
		// A swipe of zero distance is not enough and only shows the hint toast.
		swipe(fra, 0);
		assertEquals("Swipe from left to right on button.", lastToast());
		// The cover is dismissed only by a swipe of at least 45% of the view's width. One pixel
		// short leaves it visible, though the event is still handled.
		int full = fra.getWidth() * 45 / 100;
		assertTrue(swipe(fra, full - 1));
		assertEquals(View.VISIBLE, cover.getVisibility());
		swipe(fra, full);
		assertEquals(View.GONE, cover.getVisibility());
	}

	@Test
	public void themeChosenFromTheLockIsShown() {
		// clr1 starts true so the test can see it cleared once a picture background is chosen.
		prefs().edit().putBoolean("clr1", true).commit();
		Utils.is_touch = true;
		TouchActivity a = start(TouchActivity.class, null);
		a.findViewById(R.id.theme).performClick();
		Intent it = nextStarted();
		assertTrue(it.getBooleanExtra("fromLock", false));
		BackGroundsActivity b = start(BackGroundsActivity.class, it);
		((ViewGroup) b.findViewById(R.id.llBackgrounds)).getChildAt(1).performClick();
		assertEquals(RESULT_OK, shadowOf(b).getResultCode());
		assertTrue(new File(app().getFilesDir(), "lock_bg.jpg").length() > 0);
		assertFalse(prefs().getBoolean("clr1", true));
		shadowOf(a).receiveResult(it, RESULT_OK, null);
		assertNotNull(((ImageView) a.findViewById(R.id.imagev12)).getDrawable());
	}
}
