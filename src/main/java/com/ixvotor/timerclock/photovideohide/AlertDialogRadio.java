/*
 * A single-choice dialog listing three actions for the hosting activity. onAttach requires that
 * activity to implement AlertPositiveListener and throws a ClassCastException naming it otherwise.
 * onCreateDialog preselects the row given by the "position" argument. Pressing OK sends the list's
 * checked row index to the activity, and Cancel only closes the dialog.
 */
package com.ixvotor.timerclock.photovideohide;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AlertDialogRadio extends DialogFragment {
	AlertPositiveListener alertPositiveListener;
	String[] actions = { "Close app", "Open another app", "Open website" };
	DialogInterface.OnClickListener positiveListener = new PositiveClickListener();
	
	interface AlertPositiveListener {
		public void onPositiveClick(int position);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			alertPositiveListener = (AlertPositiveListener)activity;
		} catch(ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement AlertPositiveListener");
		}
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// getInt returns 0 when the "position" key is absent, so the first row is then
		// preselected.
		int position = getArguments().getInt("position");
		AlertDialog.Builder b;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            b = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            b = new AlertDialog.Builder(getActivity());
        }
		b.setTitle("Choose your version");
		// The null listener means tapping a row only moves the check mark; the choice is read when
		// OK is pressed.
		b.setSingleChoiceItems(actions, position, null);
		b.setPositiveButton("OK", positiveListener);
		b.setNegativeButton("Cancel", null);
		return b.create();
	}

	class PositiveClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// If no row is checked the ListView reports -1, and that value is passed on unchanged.
			alertPositiveListener.onPositiveClick(((AlertDialog)dialog).getListView().getCheckedItemPosition());
		}
	}
    
}
