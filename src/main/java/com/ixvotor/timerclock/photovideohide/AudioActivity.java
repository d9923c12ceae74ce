/*
 * Lists every audio file from the media store and lets the user pick some to return to the caller.
 * onCreate reads each row's path, title and MIME type into videoRows, which backs the ListView.
 * Row taps keep selectedPaths in step with the checked rows. The select-all button marks every
 * row, and the cancel button clears the selection. The lock button returns the paths under "paths"
 * with RESULT_OK. adhandler is created in onResume, which runs before any click, and each button
 * or row tap first shows an interstitial.
 */
package com.ixvotor.timerclock.photovideohide;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class AudioActivity extends Activity implements AdapterView.OnItemClickListener {

    ListView listView;
    String path;
    /**
     * Holds the chosen file paths; onItemClick may briefly add an extra entry before trimming it.
     */
    ArrayList<String> selectedPaths = new ArrayList<String>();
    TextView tvTitle;
    FrameLayout lock,multiple,cancel;
    VideoGalleryAdapter adapter;
    Cursor cursor;
    private boolean selecting;
    /**
     * One entry per cursor row, in cursor order, so list positions index straight into it.
     */
    ArrayList<VideoViewInfo> videoRows = new ArrayList<VideoViewInfo>();
    RelativeLayout rl_header,rl_header_edit;
    String intrestialid;
    AdRequestHandler adhandler;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        tvTitle=(TextView)findViewById(R.id.tv1);
        // Stores the font in the shared Utils.tf field, which other screens such as
        // ChangePasscodeActivity also apply.
        Utils.tf = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Medium.otf");
        tvTitle.setTypeface(Utils.tf);
        listView = (ListView)findViewById(R.id.PhoneMusicList);
        lock = (FrameLayout)findViewById(R.id.fllock);
        multiple = (FrameLayout)findViewById(R.id.flmulti);
        cancel = (FrameLayout)findViewById(R.id.flcancel);

        selectedPaths.clear();

        final String[] mediaColumns = new String[] {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.MIME_TYPE};
        final Uri audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // No selection or sort order is given, so every external audio row is returned.
        // managedQuery ties the cursor's lifecycle to this activity.
        cursor = managedQuery(audioUri, mediaColumns, null, null, null);
        if (cursor.moveToFirst()) {

            do {
                VideoViewInfo row = new VideoViewInfo();

                row.filePath = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                row.title = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                Log.v("",String.valueOf(row.title));
                row.mimeType = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE));

                Log.v("",String.valueOf(row.mimeType));
                videoRows.add(row);
            } while (cursor.moveToNext());
        }

        listView.setAdapter(new VideoGalleryAdapter(this, videoRows));
        listView.setOnItemClickListener(this);
        lock.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	adhandler.showInterstitial();
                // The interstitial above is shown before this check, so it appears even when
                // nothing is selected.
                if (selectedPaths.isEmpty()){
                    Toast.makeText(AudioActivity.this, "must select atleast One Audio", Toast.LENGTH_LONG).show();
                }
                else {
                    Intent it = new Intent();
                    // ArrayList is Serializable, so the whole list travels as one extra under
                    // "paths".
                    it.putExtra("paths", selectedPaths);
                    setResult(RESULT_OK, it);
                    finish();
                }
            }
        });

        multiple.setOnClickListener(new OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
            	adhandler.showInterstitial();
                // The count equals videoRows.size() because the adapter was built from that list.
                // Index i therefore names the same file in both.
                int len = listView.getCount();

                // The list is rebuilt from scratch so select-all never adds duplicates.
                selectedPaths.clear();

                for(int i = 0; i<len; i++)
                {
                    listView.setItemChecked(i, true);
                    String s = videoRows.get(i).filePath;
                    selectedPaths.add(s);
                }
            }
        });
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listView.clearChoices();
                selectedPaths.clear();
                // Asks for a new layout pass so the rows redraw without their check marks.
                listView.requestLayout();
            }
        });

    }
    
    @Override
	protected void onResume() {
		intrestialid=getResources().getString(R.string.interstitial_id);
		// A new AdRequestHandler is built on every resume, replacing the one used by the click
		// handlers.
		adhandler=new AdRequestHandler(intrestialid, this, AudioActivity.this);
		adhandler.requestIntrestial_handler(this);
		adhandler.show_banner();
		super.onResume();
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	adhandler.showInterstitial();
        String s = null;
        int len = listView.getCount();

        SparseBooleanArray checked = listView.getCheckedItemPositions();

        for(int i = 0; i<len; i++)
        {
            if(checked.get(i))
            {
                s = videoRows.get(position).filePath;
            }
        }
        selectedPaths.add(s);
        for (int i=0; i<selectedPaths.size(); i++)
        {
            // This branch handles unchecking the only selected row. For example, [A] becomes
            // [A,null] after null is appended, and the list is cleared.
            if (selectedPaths.size() == 2 && !checked.get(position)) {
                selectedPaths.clear();
            }else if (selectedPaths.get(i).equalsIgnoreCase(s) && !checked.get(position)){
                selectedPaths.remove(i);
                selectedPaths.remove(selectedPaths.size()-1);
                break;
            }
        }


    }
}
