package com.ixvotor.timerclock.photovideohide;

import android.app.Activity;
import android.os.Bundle;

public class ImportActivity extends Activity {
	public static ImportActivity act;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = this;
	}
}
