/*
 * Spinner selection handler for the start hour: it copies the chosen entry of the activity's
 * hourValues into the shared startHour field and redraws the start-time label from startHour and
 * startMinute.
 */
package droid.timelock.timevault;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixvotor.timerclock.photovideohide.TimeResetActivity;

public class StartHourListener implements AdapterView.OnItemSelectedListener {

	final TimeResetActivity activity;
	private final TextView label;

	public StartHourListener(TimeResetActivity activity, TextView label) {
		this.activity = activity;
		this.label = label;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes hourValues directly, so the spinner's items must line up one-to-one
		// with that array.
		this.activity.startHour = this.activity.hourValues[position];
		this.label.setText(this.activity.startHour + ":" + this.activity.startMinute);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
