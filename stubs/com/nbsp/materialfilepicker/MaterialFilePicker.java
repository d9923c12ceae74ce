package com.nbsp.materialfilepicker;

import android.app.Activity;
import android.content.Intent;

/**
 * A small stand-in for the Material File Picker library (not served by any registry here):
 * start() hands the pick to the platform's document picker.
 */
public class MaterialFilePicker {
    private Activity activity;
    private int requestCode;
    private String title;

    public MaterialFilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public MaterialFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** The platform picker has no such choice; kept so callers build. */
    public MaterialFilePicker withHiddenFiles(boolean show) {
        return this;
    }

    public MaterialFilePicker withTitle(String title) {
        this.title = title;
        return this;
    }

    public void start() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(Intent.createChooser(intent, title), requestCode);
    }
}
