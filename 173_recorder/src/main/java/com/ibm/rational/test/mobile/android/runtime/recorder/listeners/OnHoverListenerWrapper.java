/*
 * Records hover gestures on any View by swapping its hover listener for a wrapper. Hover events
 * are collected in instance fields from the first event until ACTION_HOVER_EXIT, with the activity
 * captured at the start. The sequence is then recorded as one Hover gesture. The app's own
 * listener is called after every event in either case.
 */
package com.ibm.rational.test.mobile.android.runtime.recorder.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.ibm.rational.test.mobile.android.runtime.recorder.ActivityRecorderMonitor;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.MotionEventClone;

import java.util.ArrayList;

public class OnHoverListenerWrapper extends AbstractWrapper implements View.OnHoverListener, IListenerWrapper {
	public static final int VERSION_MIN = 14;

	private static final String LISTENER_NAME = "mOnHoverListener";

	private View.OnHoverListener wrappedListener;

	/**
	 * Action id used when recording.
	 */ 
	private static final String ACTION_ID = "Hover";
	
	private OnHoverListenerWrapper(View.OnHoverListener installedListener) {
		wrappedListener = installedListener;

	}

	@Override
	public boolean onHover(View view, MotionEvent motion) {
		boolean res = false;
		// When startEvent returns false, the event is neither printed nor captured, but the
		// wrapped listener still runs below.
		if(startEvent()) {
			System.out.println("perform hover on " + view.getClass().getSimpleName());
			if(!inprogress) {
				//build the gesture capture 
				motions = new ArrayList<MotionEventClone>();
				inprogress = true;
				// The index returned by the capture is kept for the whole sequence and passed to
				// gestureView when it ends.
				hierarchyIndex = ActivityRecorderMonitor.getActionRecorder().captureActivity(view, view.getRootView(), ACTION_ID);
				startTime = System.currentTimeMillis();
			}
			int pointerCount = motion.getPointerCount();
	        System.out.printf("At time %d:", motion.getEventTime());
	        // One clone is appended per pointer, so an event with two pointers adds two entries.
	        for (int p = 0; p < pointerCount; p++) {
	            System.out.printf("  pointer %d: (%f,%f)", 
	                motion.getPointerId(p), motion.getX(p), motion.getY(p));
	            MotionEventClone mc = ActivityRecorderMonitor.getActionRecorder().buildMotionClone(motion, -1);
	            motions.add(mc);
	        }
			// On exit, the whole sequence, timed from startTime to now, is recorded and the state
			// is reset so the next hover starts a new one.
			if(isLastMotion(motion)) {
				System.out.println(">>> Hover ended!");
				ActivityRecorderMonitor.getActionRecorder().gestureView(startTime, System.currentTimeMillis()
						, ACTION_ID, "motionEvent", view, wrappedListener != null, motions, hierarchyIndex);
				inprogress = false;
				motions = null;
			}
			AbstractWrapper.stopEvent();
		}
		// The app's listener runs after recording and outside the event bracket. Its result is
		// returned, or false when there is none.
		if(wrappedListener != null)
			res = wrappedListener.onHover(view, motion);
		return res;
	}

	/**
	 * Identifies the hover exit motion that ends the hover sequence.
	 */
	private boolean isLastMotion(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_HOVER_EXIT) {
			return true;
		} 
		return false;
	}

	/**
	 * This state is kept between calls; whenever inprogress is false, motions is null and
	 * hierarchyIndex and startTime hold values from the last sequence.
	 */
	private boolean inprogress = false;
	private ArrayList<MotionEventClone> motions;
	private int hierarchyIndex;
	private long startTime;

	/**
	 * Returns null when no listener is set or when the field holds an object of another type.
	 */
	static private View.OnHoverListener getInstalledOnHoverListener(View view) {
		View.OnHoverListener res = null;
		try {
			res = (View.OnHoverListener)ViewListenerGetter.getInstalledViewListener(view, LISTENER_NAME);
		} catch(ClassCastException e) {
			//bad type
		}
		return res;
	}

	static private void replaceListener(View view, Object listener) {
		ViewListenerGetter.setInstalledViewListener(view, LISTENER_NAME, listener);
	}

	/**
	 * Always returns true, with no type check, since the listener field is looked up on View. The
	 * wrapper is put in only when checkIsInstallable allows it.
	 */
	static public boolean install(View view) {
		boolean res = false;
			res = true;
			View.OnHoverListener installedListener = getInstalledOnHoverListener(view);
			if(ViewListenerGetter.checkIsInstallable(view, installedListener, false)) {
				System.out.println("add Hover listener on " + view.getClass().getSimpleName());
				replaceListener(view, new OnHoverListenerWrapper(installedListener));
			}
		return res;
	}

}
