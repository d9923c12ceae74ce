package com.calculatorvault.Adapter;

/**
 * One intruder picture: its file, when it was taken and the app it was taken for.
 */
public class SelfieModel {
	String path, time, appName;

	public SelfieModel(String path, String time, String appName) {
		this.path = path;
		this.time = time;
		this.appName = appName;
	}
}
