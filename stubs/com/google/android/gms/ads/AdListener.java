package com.google.android.gms.ads;

/** A plain stand-in for the Google Mobile Ads listener; the ad service is not rebuilt. */
public abstract class AdListener {

	public void onAdLoaded() {
	}
}
