package droid.timelock.timevault;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixvotor.timerclock.photovideohide.TimeResetActivity;

public class StartMinuteListener implements AdapterView.OnItemSelectedListener {
	final TimeResetActivity activity;
	private final TextView label;

	public StartMinuteListener(TimeResetActivity activity, TextView label) { // minute
		this.activity = activity;
		this.label = label;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		this.activity.startMinute = this.activity.minuteValues[position];
		this.label.setText(new StringBuilder(String
				.valueOf(this.activity.startHour)).append(":")
				.append(this.activity.startMinute).toString());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		;
	}
}
