/*
 * Records the date a user sets on a DatePicker. A run of changes becomes one postponed action:
 * startAction opens it, and endAction closes it later with the picker's final state. Each change
 * still goes to the application's listener, which may be null.
 */
package com.ibm.rational.test.mobile.android.runtime.recorder.listeners;

import android.view.View;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;

import com.ibm.rational.test.mobile.android.runtime.recorder.ActivityRecorderMonitor;

import java.util.Calendar;

/**
 * Records the date that the user sets on a date picker, as one action from the first change to
 * the last, then passes each change to the application's listener.
 */
public class OnDateChangedWrapper extends AbstractPostponedWrapper implements OnDateChangedListener, IListenerWrapper {

	private static final String LISTENER_NAME = "mOnDateChangedListener"; //$NON-NLS-1$
	private static final String ACTION_ID = "DateChanged"; //$NON-NLS-1$

	private final OnDateChangedListener wrappedListener;

	private OnDateChangedWrapper(OnDateChangedListener installedListener) {
		wrappedListener = installedListener;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		if (startEvent()) {
			// The action stays open across the following changes. endAction is called later with
			// the captured hierarchy index and with the start and end times.
			startAction(view, ACTION_ID);
			stopEvent();
		}
		if (wrappedListener != null)
			wrappedListener.onDateChanged(view, year, monthOfYear, dayOfMonth);
	}

	@Override
	protected void endAction(int hierarchyIndex, long startTime, long endTime, View view) {
		// The view is the one given to startAction, so it is always a DatePicker.
		DatePicker picker = (DatePicker) view;
		Calendar date = Calendar.getInstance();
		// clear() zeroes the hour, minute, second and millisecond fields, so the recorded value
		// depends only on the date. Without it, the time of day at recording would be included.
		date.clear();
		// The picker's month is zero-based, as Calendar expects, so no offset is needed.
		date.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
		ActivityRecorderMonitor.getActionRecorder().dateChanged(startTime, endTime, view, wrappedListener != null,
				date.getTimeInMillis(), hierarchyIndex);
	}

	public static boolean install(View view) {
		if (!(view instanceof DatePicker))
			return false;
		Object installed = ViewListenerGetter.getDelegateListener(view, DatePicker.class, LISTENER_NAME);
		if (ViewListenerGetter.checkIsInstallable(view, installed, true))
			((DatePicker) view).setOnDateChangedListener(new OnDateChangedWrapper((OnDateChangedListener) installed));
		// True for any DatePicker, even when checkIsInstallable keeps the existing listener.
		return true;
	}
}
