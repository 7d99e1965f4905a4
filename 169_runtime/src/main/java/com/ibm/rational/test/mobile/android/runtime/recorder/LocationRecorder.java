package com.ibm.rational.test.mobile.android.runtime.recorder;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Records that the application acquires the device's location: the first location that a
 * provider sends while the application listens is recorded as a comment of the recording.
 */
public final class LocationRecorder implements LocationListener {

	private static boolean installed = false;

	private LocationRecorder() {
	}

	public static void installLocationRecorder(Activity activity) {
		if (installed)
			return;
		installed = true;
		LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null)
			return;
		try {
			for (String provider : manager.getProviders(true))
				manager.requestLocationUpdates(provider, 0L, 0f, new LocationRecorder(), activity.getMainLooper());
		} catch (SecurityException e) {
			// the application may not read the location
			RecorderUtils.trace(activity, "location not recorded: " + e.getMessage()); //$NON-NLS-1$
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		RecorderLog.recordComment("RECORD_LOCATION", location.getLatitude() + "," + location.getLongitude()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
