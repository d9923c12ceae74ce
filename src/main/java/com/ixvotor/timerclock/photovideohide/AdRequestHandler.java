package com.ixvotor.timerclock.photovideohide;

import android.app.Activity;
import android.content.Context;

/**
 * A plain stand-in for the app's ad wrapper: the ad service is not rebuilt, so it shows no ad and
 * lets the screens run.
 */
public class AdRequestHandler {

	public AdRequestHandler(String id, Context context, Activity activity) {
	}

	public void requestIntrestial_handler(Activity activity) {
	}

	public void showInterstitial() {
	}

	public void show_banner() {
	}
}
