package droid.timelock.timevault;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixvotor.timerclock.photovideohide.TimeResetActivity;

public class StartHourListener implements AdapterView.OnItemSelectedListener {

	final TimeResetActivity activity;
	private final TextView label;

	public StartHourListener(TimeResetActivity activity, TextView label) { // hour
		this.activity = activity;
		this.label = label;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		this.activity.startHour = this.activity.hourValues[position];
		this.label.setText(new StringBuilder(String
				.valueOf(this.activity.startHour)).append(":")
				.append(this.activity.startMinute).toString());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		;
	}
}
