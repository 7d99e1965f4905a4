/*
 * Wraps a time picker's change listener so that the user's setting of the time is recorded as one
 * postponed action. Each change calls startAction, and endAction later records the time the picker
 * then shows, with its 24-hour mode. Each change still reaches the application's listener.
 */
package com.ibm.rational.test.mobile.android.runtime.recorder.listeners;

import android.view.View;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;

import com.ibm.rational.test.mobile.android.runtime.recorder.ActivityRecorderMonitor;

/**
 * Records the time that the user sets on a time picker, as one action from the first change to
 * the last, then passes each change to the application's listener.
 */
public class OnTimeChangedWrapper extends AbstractPostponedWrapper implements OnTimeChangedListener, IListenerWrapper {

	private static final String LISTENER_NAME = "mOnTimeChangedListener"; //$NON-NLS-1$
	private static final String ACTION_ID = "TimeChanged"; //$NON-NLS-1$

	private final OnTimeChangedListener wrappedListener;

	private OnTimeChangedWrapper(OnTimeChangedListener installedListener) {
		wrappedListener = installedListener;
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		if (startEvent()) {
			startAction(view, ACTION_ID);
			stopEvent();
		}
		if (wrappedListener != null)
			wrappedListener.onTimeChanged(view, hourOfDay, minute);
	}

	@Override
	protected void endAction(int hierarchyIndex, long startTime, long endTime, View view) {
		TimePicker picker = (TimePicker) view;
		// The hour, minute and 24-hour flag are read from the picker when the action ends, so
		// intermediate times are not recorded.
		ActivityRecorderMonitor.getActionRecorder().timeChanged(startTime, endTime, view, wrappedListener != null,
				picker.getHour(), picker.getMinute(), picker.is24HourView(), hierarchyIndex);
	}

	public static boolean install(View view) {
		if (!(view instanceof TimePicker))
			return false;
		// The listener is read through the picker's delegate and installed with the public setter,
		// not written into a field as the other wrappers do.
		Object installed = ViewListenerGetter.getDelegateListener(view, TimePicker.class, LISTENER_NAME);
		if (ViewListenerGetter.checkIsInstallable(view, installed, true))
			((TimePicker) view).setOnTimeChangedListener(new OnTimeChangedWrapper((OnTimeChangedListener) installed));
		return true;
	}
}
