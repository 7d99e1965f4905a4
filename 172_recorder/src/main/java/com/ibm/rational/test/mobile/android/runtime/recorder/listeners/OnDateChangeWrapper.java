/*
 * Records each day picked in a CalendarView as one action and then passes the change to the
 * application's listener, which may be null. install reads the listener the view already holds and
 * replaces it with this wrapper.
 */
package com.ibm.rational.test.mobile.android.runtime.recorder.listeners;

import android.view.View;
import android.widget.CalendarView;
import android.widget.CalendarView.OnDateChangeListener;

import com.ibm.rational.test.mobile.android.runtime.recorder.ActivityRecorderMonitor;

/**
 * Records the day that the user picks in a calendar view, then passes it to the application's
 * listener.
 */
public class OnDateChangeWrapper extends AbstractWrapper implements OnDateChangeListener, IListenerWrapper {

	private static final String LISTENER_NAME = "mOnDateChangeListener"; //$NON-NLS-1$

	private final OnDateChangeListener wrappedListener;

	private OnDateChangeWrapper(OnDateChangeListener installedListener) {
		wrappedListener = installedListener;
	}

	@Override
	public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
		if (startEvent()) {
			// A single tap is both the start and the end of the action, so one timestamp is used
			// for both.
			long now = System.currentTimeMillis();
			int hierarchyIndex = ActivityRecorderMonitor.getActionRecorder().captureActivity(view, view.getRootView(), "DateChange"); //$NON-NLS-1$
			// The recorded date comes from view.getDate(), not from the year, month and day
			// arguments; the flag tells whether the application listens too.
			ActivityRecorderMonitor.getActionRecorder().dateChangedCalendarView(now, now, view, wrappedListener != null,
					view.getDate(), hierarchyIndex);
			stopEvent();
		}
		if (wrappedListener != null)
			wrappedListener.onSelectedDayChange(view, year, month, dayOfMonth);
	}

	public static boolean install(View view) {
		if (!(view instanceof CalendarView))
			return false;
		Object installed = ViewListenerGetter.getDelegateListener(view, CalendarView.class, LISTENER_NAME);
		if (ViewListenerGetter.checkIsInstallable(view, installed, true))
			((CalendarView) view).setOnDateChangeListener(new OnDateChangeWrapper((OnDateChangeListener) installed));
		// True for any CalendarView, whether or not a wrapper was set.
		return true;
	}
}
