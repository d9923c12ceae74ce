/*
 * Adapts a list of VideoViewInfo rows to a ListView, showing each row's title and MIME type in a
 * video_gallery_row view. The list is held, not copied, so changes to it show after
 * notifyDataSetChanged.
 */
package com.ixvotor.timerclock.photovideohide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** AudioActivity's list rows: title and MIME type of each audio file. */
public class VideoGalleryAdapter extends BaseAdapter {

    Context context;
    ArrayList<VideoViewInfo> videoRows;

    public VideoGalleryAdapter(Context context, ArrayList<VideoViewInfo> videoRows) {
        this.context = context;
        this.videoRows = videoRows;
    }

    @Override
    public int getCount() {
        return videoRows.size();
    }

    @Override
    public Object getItem(int position) {
        return videoRows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change when rows shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only a missing one is inflated. Both text views are set on
        // every call, so no old text stays.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.video_gallery_row, parent, false);
        }
        VideoViewInfo row = videoRows.get(position);
        ((TextView) convertView.findViewById(R.id.tvTitle)).setText(row.title);
        ((TextView) convertView.findViewById(R.id.tvMimeType)).setText(row.mimeType);
        return convertView;
    }
}
