package com.ibm.rational.test.mobile.android.runtime.recorder;

import android.app.Activity;

/**
 * Records the screen's orientation each time that it changes from the one last seen.
 */
public final class OrientationSensor {

	private static int lastOrientation = -1;

	private OrientationSensor() {
	}

	public static void recordOrientationChangeIfNeeded(Activity activity) {
		if (activity == null || ActionRecorder.instance() == null)
			return;
		int orientation = activity.getResources().getConfiguration().orientation;
		if (lastOrientation != -1 && orientation != lastOrientation)
			ActionRecorder.instance().rotationEvent(System.currentTimeMillis(), activity, orientation);
		lastOrientation = orientation;
	}
}
