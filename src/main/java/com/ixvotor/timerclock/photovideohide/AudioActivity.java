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
    ArrayList<String> s1 = new ArrayList<String>();
    TextView t1;
    FrameLayout lock,multiple,cancel;
    VideoGalleryAdapter adapter;
    Cursor cursor;
    private boolean selecting;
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
        t1=(TextView)findViewById(R.id.tv1);
        Utils.tf = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Medium.otf");
        t1.setTypeface(Utils.tf);
        listView = (ListView)findViewById(R.id.PhoneMusicList);
        lock = (FrameLayout)findViewById(R.id.fllock);
        multiple = (FrameLayout)findViewById(R.id.flmulti);
        cancel = (FrameLayout)findViewById(R.id.flcancel);

        s1.clear();

        final String[] mediaColumns = new String[] {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.MIME_TYPE};
        final Uri allvideouri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        cursor = managedQuery(allvideouri, mediaColumns, null, null, null);
        if (cursor.moveToFirst()) {

            do {
                VideoViewInfo newVVI = new VideoViewInfo();

                newVVI.filePath = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                newVVI.title = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                Log.v("",String.valueOf(newVVI.title));
                newVVI.mimeType = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE));

                Log.v("",String.valueOf(newVVI.mimeType));
                videoRows.add(newVVI);
            } while (cursor.moveToNext());
        }

        listView.setAdapter(new VideoGalleryAdapter(this, videoRows));
        listView.setOnItemClickListener(this);
        lock.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	adhandler.showInterstitial();
                if (s1.isEmpty()){
                    Toast.makeText(AudioActivity.this, "must select atleast One Audio", Toast.LENGTH_LONG).show();
                }
                else {
                    Intent it = new Intent();
                    it.putExtra("paths", s1);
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
                int len = listView.getCount();

                s1.clear();

                for(int i = 0; i<len; i++)
                {
                    listView.setItemChecked(i, true);
                    String s = videoRows.get(i).filePath;
                    s1.add(s);
                }
            }
        });
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listView.clearChoices();
                s1.clear();
                listView.requestLayout();
            }
        });

    }
    
    @Override
	protected void onResume() {
		intrestialid=getResources().getString(R.string.interstitial_id);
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
        s1.add(s);
        for (int i=0; i<s1.size(); i++)
        {
            if (s1.size() == 2 && !checked.get(position)) {
                s1.clear();
            }else if (s1.get(i).equalsIgnoreCase(s) && !checked.get(position)){
                s1.remove(i);
                s1.remove(s1.size()-1);
                break;
            }
        }


    }
}
