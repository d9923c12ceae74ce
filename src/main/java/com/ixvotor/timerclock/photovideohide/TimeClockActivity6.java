package com.ixvotor.timerclock.photovideohide;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import calculator.applock.MyAppLockService;

import droid.timelock.timevault.CameraController;
import droid.timelock.timevault.LockSettings;
import droid.timelock.timevault.TimeLockApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.json.JSONArray;

/**
 * Takes an intruder photo through a hidden SurfaceView. Every camera call in this class is gated
 * on the same pair of checks: setting key 4 and isSpyCameraActivated() must both be true.
 */
public class TimeClockActivity6 extends ClickActionHandler implements CameraController.CaptureListener {

    boolean capturePending = false;
    SurfaceHolder surfaceHolder;
    /**
     * Guards surfaceHolder and capturePending, which both surface callbacks and lifecycle methods
     * write.
     */
    final Object surfaceLock = new Object();
    private SharedPreferences.Editor edit;
    private final SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);
    CameraController intruderCamera;

    /**
     * Each photo is written on its own new thread. Null data is dropped and nothing is recorded.
     */
    private void saveIntruderPhoto(byte[] data) {
        if (data != null) {
            new Thread(new SaveImageTask(this, data)).start();
        }
    }

    @Override
    public void onPictureTaken(byte[] data) {
        saveIntruderPhoto(data);
    }

    @Override
    public void onCancelled() {
    }

    /**
     * Appends the saved path to the JSON array stored under "intruders". A missing value starts
     * from "[]". This runs on the saving thread, and any parse or write failure is swallowed, so
     * the stored list stays as it was.
     */
    @Override
    public void onFileReady(File file) {
        try {
            SharedPreferences prefs = getApplication().getSharedPreferences("intruder",
                    Context.MODE_PRIVATE);
            JSONArray array = new JSONArray(prefs.getString("intruders", "[]"));
            array.put(file.getAbsolutePath());
            prefs.edit().putString("intruders", array.toString()).commit();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onStartCapture() {

        if (((TimeLockApplication)getApplication()).getBooleanSetting(LockSettings.settingKeys[4])
                && ((TimeLockApplication)getApplication()).isSpyCameraActivated()) {
            boolean startNow = false;
            // With no surface yet, the capture is only marked pending, and surfaceCreated starts
            // it once the surface exists.
            synchronized (surfaceLock) {
                if (surfaceHolder == null) {
                    // Capture starts once the hidden surface is created
                    capturePending = true;
                } else {
                    startNow = true;
                }
            }
            if (startNow) {
                startCapture();
            }
        }
    }

    /**
     * Creates the controller lazily; every later call returns that same instance for this
     * activity.
     */
    CameraController getIntruderCamera() {
        if (intruderCamera == null) {
            intruderCamera = new CameraController();
        }
        return intruderCamera;
    }

    @Override
    protected void startCapture() {
        getIntruderCamera().start(this,surfaceHolder,this);
    }

    class SaveImageTask implements Runnable {
        final TimeClockActivity6 activity;
        final byte[] photoData;

        SaveImageTask(TimeClockActivity6 activity, byte[] photoData) {
            this.activity = activity;
            this.photoData = photoData;
        }

        @Override
        public void run() {
            // path stays null unless the write and close both finished, so onFileReady only ever
            // receives a fully written file.
            String path = null;
            try {
                // The file name is the current time in milliseconds, a bare 13-digit number with
                // no extension, inside the app's private files directory.
                File file = new File(activity.getApplicationContext()
                        .getFilesDir(), Long.toString(System
                        .currentTimeMillis()));
                if (file.exists()) {
                    file.createNewFile();
                }
                final FileOutputStream fos = new FileOutputStream(file);
                try {
                    fos.write(photoData);
                    fos.flush();
                } finally {
                    fos.close();
                }
                path = file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (path != null) {
                activity.onFileReady(new File(path));
            }
        }
    }

    class SurfaceCallback implements SurfaceHolder.Callback {

        final TimeClockActivity6 activity;

        SurfaceCallback(TimeClockActivity6 activity) {
            this.activity = activity;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        /**
         * Publishes the holder and consumes any pending request under the lock. Capture then
         * starts outside the lock, so the camera call never holds it.
         */
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            boolean restart = false;
            synchronized (activity.surfaceLock) {
                activity.surfaceHolder = holder;
                if (activity.capturePending) {
                    restart = true;
                    activity.capturePending = false;
                }
            }
            activity.surfaceHolder = holder;
            if (restart) {
                activity.startCapture();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // With the holder cleared, a later onStartCapture defers until a new surface is
            // created.
            synchronized (activity.surfaceLock) {
                activity.surfaceHolder = null;
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        edit = prefs.edit();
        Calendar calendar = Calendar.getInstance();
        // The first alarm fires 10 seconds after this activity is created.
        calendar.add(Calendar.SECOND, 10);
        Intent serviceIntent = new Intent(getApplicationContext(),
                MyAppLockService.class);
        // Request code 0 and no flags, so another call with an equal Intent gets back the same
        // PendingIntent.
        PendingIntent pintent = PendingIntent.getService(getApplicationContext(), 0,
                serviceIntent, 0);
        AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Then every 30 seconds.
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                30 * 1000, pintent);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Utils.TMP_DIRECTORY = getFilesDir() + "/locker1762";
        Utils.fileDirs = Utils.TMP_DIRECTORY;
        Utils.appDirPath = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name);
        // Starts every new instance with no surface and no pending capture.
        surfaceHolder = null;
        capturePending = false;
        SurfaceView hiddenSurface = (SurfaceView) findViewById(R.id.hiddenSurface);
        // The deferred capture depends on this callback; without it, a capture requested before
        // the surface exists never starts.
        hiddenSurface.getHolder().addCallback(surfaceCallback);
        if (((TimeLockApplication)getApplication()).getBooleanSetting(LockSettings.settingKeys[4])
                && ((TimeLockApplication)getApplication()).isSpyCameraActivated()) {
            getIntruderCamera().bindActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (((TimeLockApplication)getApplication()).getBooleanSetting(LockSettings.settingKeys[4])
                && ((TimeLockApplication)getApplication()).isSpyCameraActivated()) {
            getIntruderCamera().release();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The camera is stopped before super.onPause(). The pending flag is cleared so a surface
        // created while paused cannot start a capture.
        if (((TimeLockApplication)getApplication()).getBooleanSetting(LockSettings.settingKeys[4])
                && ((TimeLockApplication)getApplication()).isSpyCameraActivated()) {
            getIntruderCamera().stop();
        }
        super.onPause();
        synchronized (surfaceLock) {
            capturePending = false;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (((TimeLockApplication)getApplication()).getBooleanSetting(LockSettings.settingKeys[4])
                && ((TimeLockApplication)getApplication()).isSpyCameraActivated()) {
            getIntruderCamera().bindActivity(this);
        }
    }
}
