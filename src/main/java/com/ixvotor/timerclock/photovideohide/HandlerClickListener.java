package com.ixvotor.timerclock.photovideohide;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Handles click events, forwarding them to an instance of {@link ClickActionHandler}.
 */
class HandlerClickListener implements OnClickListener {
	final ClickActionHandler handler;

	HandlerClickListener(ClickActionHandler handler) {
		this.handler = handler;
	}

	/**
	 * Calls {@link ClickActionHandler#performAction()} when a click event occurs.
	 */
	@Override
	public void onClick(View v) {
		handler.performAction();
	}
}
