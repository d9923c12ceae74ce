/*
 * Shows a screen for choosing between internal storage and an SD card before browsing files.
 * onCreate binds the views, shows the SD card row only when the /storage/sdcard1 directory exists,
 * and sets up the click handlers. Either storage row writes the choice to the shared static
 * Utils.is_sdcard flag, launches MaterialFilePicker through checkPermissionsAndOpenFilePicker and
 * openFilePicker, sets RESULT_OK and finishes. The two handlers differ only in that flag, so it
 * must be set before the picker starts.
 */
package com.nbsp.materialfilepicker.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nbsp.materialfilepicker.MaterialFilePicker;
import com.ixvotor.timerclock.photovideohide.R;
import com.ixvotor.timerclock.photovideohide.Utils;

import java.io.File;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class File_picker_start_activity extends Activity {

    public static final int PERMISSIONS_REQUEST_CODE = 0;
    /**
     * Passed to the picker so the returned result can be matched by this request code in
     * onActivityResult.
     */
    public static final int FILE_PICKER_REQUEST_CODE = 1;
    ImageView sdCardButton;
    ImageView secondButton;
    ImageView back;
    RelativeLayout internalStorageLayout,sdCardLayout;
    /**
     * Static, so every instance shares it; each onCreate overwrites it with the application
     * context.
     */
    static Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_storage);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sdCardButton = (ImageView) findViewById(R.id.button1);
        secondButton = (ImageView) findViewById(R.id.button2);
        internalStorageLayout= (RelativeLayout) findViewById(R.id.r1);
        sdCardLayout= (RelativeLayout) findViewById(R.id.r2);
        back= (ImageView) findViewById(R.id.buttback);
        appContext=getApplicationContext();
        // The SD card option depends only on whether this fixed path exists. GONE also removes the
        // row from the layout, leaving internal storage as the only choice.
        File file = new File("/storage/sdcard1");
        if (file.exists()) {
            // It is there
            sdCardLayout.setVisibility(View.VISIBLE);
        } else {
            // Nope
            sdCardLayout.setVisibility(View.GONE);
        }

        internalStorageLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the picker starts, so the picker launched next sees which storage was
                // chosen.
                Utils.is_sdcard=false;
                checkPermissionsAndOpenFilePicker();
                // RESULT_OK is set before the picker has returned anything, and this activity
                // finishes at once.
                setResult(RESULT_OK);
                finish();
            }
        });
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });



        sdCardLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.is_sdcard=true;
                checkPermissionsAndOpenFilePicker();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    private void checkPermissionsAndOpenFilePicker() {
        // Delegates straight to openFilePicker.
        openFilePicker();
    }

    private void openFilePicker() {
        new MaterialFilePicker()
                .withActivity(this)
                .withRequestCode(FILE_PICKER_REQUEST_CODE)
                .withHiddenFiles(false) // Hide hidden files and folders
                .withTitle("Sample title")
                .start();
    }

    private void showError() {
        Toast.makeText(this, "Allow external storage reading", Toast.LENGTH_SHORT).show();
    }

    /**
     * Method to check whether removable external media is available (mounted or read-only).
     */

    public boolean externalMemoryAvailable() {
        // state stays null when the storage is not removable. That branch returns available, which
        // is still false.
        String state = null;
        boolean available=false;
        if (Environment.isExternalStorageRemovable()) {
            state=Environment.getExternalStorageState();
            Toast.makeText(getApplicationContext(), "1", 2000).show();

        // Both a writable mount and a read-only mount count as available.
        if (state.equals(Environment.MEDIA_MOUNTED)
                || state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            return true;
        } else {
            return false;
        }
        }else{
            Toast.makeText(getApplicationContext(), "2", 2000).show();

        }
        return available;
    }

    /**
     * Check sdcard availability
     * Visibility for sdcard button
     */
    private void check_sdcardAvailable() {
        // Only MEDIA_MOUNTED counts here. A read-only mount hides the button, unlike in
        // externalMemoryAvailable.
        Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if(isSDPresent) {
            sdCardButton.setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(), "1", 2000).show();

        } else {
            sdCardButton.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), "2", 2000).show();
        }
    }
}
