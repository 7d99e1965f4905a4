/*
 * Wraps a number picker's change listener so that the user's picking of a value is recorded as one
 * postponed action. Each change calls startAction, and endAction later records the value the
 * picker then holds. Each change still reaches the application's listener.
 */
package com.ibm.rational.test.mobile.android.runtime.recorder.listeners;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;

import com.ibm.rational.test.mobile.android.runtime.recorder.ActivityRecorderMonitor;

/**
 * Records the value that the user picks in a number picker, as one action from the first change
 * to the last, then passes each change to the application's listener.
 */
public class OnValueChangeWrapper extends AbstractPostponedWrapper implements OnValueChangeListener, IListenerWrapper {

	private static final String LISTENER_NAME = "mOnValueChangeListener"; //$NON-NLS-1$
	private static final String ACTION_ID = "ValueChange"; //$NON-NLS-1$

	private final OnValueChangeListener wrappedListener;

	private OnValueChangeWrapper(OnValueChangeListener installedListener) {
		wrappedListener = installedListener;
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		if (startEvent()) {
			startAction(picker, ACTION_ID);
			stopEvent();
		}
		if (wrappedListener != null)
			wrappedListener.onValueChange(picker, oldVal, newVal);
	}

	@Override
	protected void endAction(int hierarchyIndex, long startTime, long endTime, View view) {
		// The value comes from the picker when the action ends, not from newVal of any change; the
		// flag tells whether the application had its own listener.
		ActivityRecorderMonitor.getActionRecorder().actionWith1Param(startTime, endTime, view, wrappedListener != null,
				ACTION_ID, "value", "integer", Integer.valueOf(((NumberPicker) view).getValue()), hierarchyIndex); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static boolean install(View view) {
		if (!(view instanceof NumberPicker))
			return false;
		Object installed = ViewListenerGetter.getInstalledListener(view, LISTENER_NAME, NumberPicker.class);
		// Unlike the touch wrapper's install, this one returns true for every NumberPicker,
		// whatever listener its field holds.
		if (ViewListenerGetter.checkIsInstallable(view, installed, true))
			ViewListenerGetter.setListener(view, LISTENER_NAME, NumberPicker.class, new OnValueChangeWrapper((OnValueChangeListener) installed));
		return true;
	}
}
