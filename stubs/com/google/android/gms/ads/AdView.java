package com.google.android.gms.ads;

/** A plain stand-in for the Google Mobile Ads banner view; the ad service is not rebuilt. */
public class AdView {

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
