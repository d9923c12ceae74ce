/*
 * Spinner selection handler for the start minute: it copies the chosen entry of the activity's
 * minuteValues into the shared startMinute field and redraws the start-time label from startHour
 * and startMinute.
 */
package droid.timelock.timevault;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixvotor.timerclock.photovideohide.TimeResetActivity;

public class StartMinuteListener implements AdapterView.OnItemSelectedListener {
	final TimeResetActivity activity;
	private final TextView label;

	public StartMinuteListener(TimeResetActivity activity, TextView label) {
		this.activity = activity;
		this.label = label;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes minuteValues directly, so the spinner's items must line up one-to-one
		// with that array.
		this.activity.startMinute = this.activity.minuteValues[position];
		this.label.setText(this.activity.startHour + ":" + this.activity.startMinute);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
