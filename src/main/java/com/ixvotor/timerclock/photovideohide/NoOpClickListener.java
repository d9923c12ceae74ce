/*
 * Click listener that ignores every click; the stored ClickActionHandler is never called here.
 */
package com.ixvotor.timerclock.photovideohide;

import android.view.View;
import android.view.View.OnClickListener;

class NoOpClickListener implements OnClickListener {
	final ClickActionHandler handler;

	NoOpClickListener(ClickActionHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {

	}
}
