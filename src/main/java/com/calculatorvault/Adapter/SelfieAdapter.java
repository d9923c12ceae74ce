/*
 * Feeds the intruder picture list to a RecyclerView. View type 0 is the optional header at
 * position 0, and type 1 is a picture row whose list index is its position minus one while the
 * header shows. A row's delete button removes the file, the database row and, through
 * AppIntruderActivity.act, the list entry; removeHeader drops the header row.
 */
package com.calculatorvault.Adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import calculator.applock.DbIntruderData;

import com.ixvotor.timerclock.photovideohide.AppIntruderActivity;
import com.ixvotor.timerclock.photovideohide.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The intruder pictures, one row each, under an optional first row telling of new ones.
 */
public class SelfieAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	Context context;
	ArrayList<SelfieModel> list;
	boolean addHeader;

	public SelfieAdapter(Context context, ArrayList<SelfieModel> list, boolean addHeader) {
		this.context = context;
		this.list = list;
		this.addHeader = addHeader;
	}

	public void removeHeader() {
		addHeader = false;
		// The flag is cleared before notifying, so the layout pass already counts one row fewer.
		notifyItemRemoved(0);
	}

	@Override
	public int getItemViewType(int position) {
		return addHeader && position == 0 ? 0 : 1;
	}

	@Override
	public int getItemCount() {
		return list.size() + (addHeader ? 1 : 0);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		if (viewType == 0)
			return new RecyclerView.ViewHolder(inflater.inflate(R.layout.selfie_header, parent, false)) {
			};
		return new SelfieHolder(inflater.inflate(R.layout.selfie_row, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (!(holder instanceof SelfieHolder))
			return;
		SelfieHolder h = (SelfieHolder) holder;
		// For example, with the header shown, position 3 shows list.get(2).
		SelfieModel model = list.get(position - (addHeader ? 1 : 0));
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 4 decodes a quarter of each side, which is a sixteenth of the pixels.
		options.inSampleSize = 4;
		h.ivSelfie.setImageBitmap(BitmapFactory.decodeFile(model.path, options));
		h.tvAppName.setText(model.appName);
		// Stored times use '_' where ':' is shown.
		h.tvTime.setText(model.time.replace('_', ':'));
	}

	class SelfieHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		ImageView ivSelfie, ivDelete;
		TextView tvAppName, tvTime;

		SelfieHolder(View v) {
			super(v);
			ivSelfie = (ImageView) v.findViewById(R.id.ivSelfie);
			ivDelete = (ImageView) v.findViewById(R.id.ivDelete);
			tvAppName = (TextView) v.findViewById(R.id.tvAppName);
			tvTime = (TextView) v.findViewById(R.id.tvTime);
			ivDelete.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// The position is read at click time, so a row that has moved since it was bound still
			// deletes the right entry.
			int index = getAdapterPosition() - (addHeader ? 1 : 0);
			String path = list.get(index).path;
			// The result of the file delete is not used; the database record and the list entry
			// are removed either way.
			new File(path).delete();
			new DbIntruderData(context).deletePath(path);
			AppIntruderActivity.act.removeSelfie(index);
			// removeSelfie notifies the list index, one row off while the header shows
			if (addHeader)
				notifyDataSetChanged();
		}
	}
}
