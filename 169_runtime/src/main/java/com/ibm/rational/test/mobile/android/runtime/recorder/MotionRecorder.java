/*
 * Collects the touch samples of one gesture that reaches the activity and hands them to the action
 * recorder as one gesture on the window's decor view. Static fields hold the gesture in progress:
 * a down event starts a new list, captures the hierarchy and notes the start time; each event adds
 * its historical samples, then its current one; an up or cancel records the gesture and clears the
 * list.
 */
package com.ibm.rational.test.mobile.android.runtime.recorder;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.MotionEventClone;
import com.ibm.rational.test.mobile.android.runtime.recorder.listeners.AbstractWrapper;

import java.util.ArrayList;

/**
 * Records the touches that no view of the activity handles (those that reach the activity's
 * onTouchEvent) as a gesture on its window, from the first touch to the last release.
 */
public final class MotionRecorder {

	private static final String ACTION_ID = "Gesture"; //$NON-NLS-1$

	private static ArrayList<MotionEventClone> motions;
	private static int hierarchyIndex;
	private static long startTime;

	private MotionRecorder() {
	}

	public static void onTouchEvent(Activity activity, MotionEvent event) {
		ActionRecorder recorder = ActivityRecorderMonitor.getActionRecorder();
		// The checks short-circuit, so startEvent claims the event only once activity and recorder
		// exist; the stopEvent at the end releases it.
		if (activity == null || recorder == null || !AbstractWrapper.startEvent())
			return;
		View decorView = activity.getWindow().getDecorView();
		// A later event with no gesture open also starts one, so motions is never null below.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN || motions == null) {
			motions = new ArrayList<MotionEventClone>();
			hierarchyIndex = recorder.captureActivity(activity, ACTION_ID);
			startTime = System.currentTimeMillis();
		}
		for (int i = 0; i < event.getHistorySize(); i++)
			motions.add(recorder.buildMotionClone(event, i));
		motions.add(recorder.buildMotionClone(event, -1));
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			recorder.gestureView(startTime, System.currentTimeMillis(), ACTION_ID, "motionEvent", decorView, false, motions, hierarchyIndex); //$NON-NLS-1$
			motions = null;
		}
		AbstractWrapper.stopEvent();
	}
}
