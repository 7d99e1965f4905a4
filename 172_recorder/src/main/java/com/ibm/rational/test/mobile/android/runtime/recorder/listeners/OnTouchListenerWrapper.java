/*
 * Wraps a view's touch listener so that each gesture, from the down event to the up or cancel
 * event, is recorded as one action made of clones of all its motions. The wrapper keeps the
 * gesture in progress in its fields between onTouch calls. Every motion still goes to the
 * application's listener, whose result is returned.
 */
package com.ibm.rational.test.mobile.android.runtime.recorder.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.ibm.rational.test.mobile.android.runtime.recorder.ActionRecorder;
import com.ibm.rational.test.mobile.android.runtime.recorder.ActivityRecorderMonitor;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.MotionEventClone;

import java.util.ArrayList;

/**
 * Records the gesture, from the first touch to the last release, on a view whose touch listener
 * the application set, then passes each motion to that listener.
 */
public class OnTouchListenerWrapper extends AbstractWrapper implements OnTouchListener, IListenerWrapper {

	private static final String LISTENER_NAME = "mOnTouchListener"; //$NON-NLS-1$
	private static final String ACTION_ID = "Gesture"; //$NON-NLS-1$

	private final OnTouchListener wrappedListener;
	private ArrayList<MotionEventClone> motions;
	private int hierarchyIndex;
	private long startTime;

	private OnTouchListenerWrapper(OnTouchListener installedListener) {
		wrappedListener = installedListener;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motion) {
		ActionRecorder recorder = ActivityRecorderMonitor.getActionRecorder();
		if (recorder != null && startEvent()) {
			// A null list also starts a gesture, so a wrapper installed in the middle of one
			// begins recording at its next motion instead of failing.
			if (motion.getActionMasked() == MotionEvent.ACTION_DOWN || motions == null) {
				motions = new ArrayList<MotionEventClone>();
				hierarchyIndex = recorder.captureActivity(view, view.getRootView(), ACTION_ID);
				startTime = System.currentTimeMillis();
			}
			// Historical samples are cloned before the current sample (index -1), keeping their
			// order; a move event with 3 historical samples adds 4 clones.
			for (int i = 0; i < motion.getHistorySize(); i++)
				motions.add(recorder.buildMotionClone(motion, i));
			motions.add(recorder.buildMotionClone(motion, -1));
			int action = motion.getActionMasked();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				recorder.gestureView(startTime, System.currentTimeMillis(), ACTION_ID, "motionEvent", view, true, motions, hierarchyIndex); //$NON-NLS-1$
				motions = null;
			}
			stopEvent();
		}
		// The wrapped listener can't be null, because install wraps only an OnTouchListener; it is
		// called even when no recorder exists or startEvent refuses.
		return wrappedListener.onTouch(view, motion);
	}

	/** Only a view whose touch listener the application set is wrapped; its clicks then come as gestures. */
	public static boolean install(View view) {
		Object installed = ViewListenerGetter.getInstalledViewListener(view, LISTENER_NAME);
		if (!(installed instanceof OnTouchListener))
			return false;
		if (ViewListenerGetter.checkIsInstallable(view, installed, false))
			ViewListenerGetter.setInstalledViewListener(view, LISTENER_NAME, new OnTouchListenerWrapper((OnTouchListener) installed));
		return true;
	}
}
