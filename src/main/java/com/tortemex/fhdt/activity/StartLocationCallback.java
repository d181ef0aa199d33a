/*
 * Passes a finished location lookup to the start screen and ignores the lookup's start.
 */
package com.tortemex.fhdt.activity;

import com.tortemex.fhdt.util.LocationCallback;

class StartLocationCallback implements LocationCallback {
	final StartActivity activity;
	StartLocationCallback(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationStart(){}

	@Override
	public void onLocationResult(String[] location) {
		activity.handleLocationResult(location);
	}
}
