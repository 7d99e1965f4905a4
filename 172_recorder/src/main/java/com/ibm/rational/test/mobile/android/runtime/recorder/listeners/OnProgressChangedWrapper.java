/*
 * Wraps a seek bar's change listener so that the user's drag is recorded as one postponed action.
 * Each change the user makes calls startAction, and the base class later calls endAction with the
 * action's span, which records the bar's progress at that moment. Every change, the user's or the
 * program's, still goes to the application's listener.
 */
package com.ibm.rational.test.mobile.android.runtime.recorder.listeners;

import android.view.View;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.ibm.rational.test.mobile.android.runtime.recorder.ActivityRecorderMonitor;

/**
 * Records the progress that the user drags a seek bar to, as one action from the first change to
 * the last, then passes each change to the application's listener.
 */
public class OnProgressChangedWrapper extends AbstractPostponedWrapper implements OnSeekBarChangeListener, IListenerWrapper {

	private static final String LISTENER_NAME = "mOnSeekBarChangeListener"; //$NON-NLS-1$
	private static final String ACTION_ID = "ProgressChanged"; //$NON-NLS-1$

	private final OnSeekBarChangeListener wrappedListener;

	private OnProgressChangedWrapper(OnSeekBarChangeListener installedListener) {
		wrappedListener = installedListener;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Changes the program makes (fromUser false) start no action, so setting the progress in
		// code is not recorded.
		if (fromUser && startEvent()) {
			startAction(seekBar, ACTION_ID);
			stopEvent();
		}
		if (wrappedListener != null)
			wrappedListener.onProgressChanged(seekBar, progress, fromUser);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (wrappedListener != null)
			wrappedListener.onStartTrackingTouch(seekBar);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (wrappedListener != null)
			wrappedListener.onStopTrackingTouch(seekBar);
	}

	@Override
	protected void endAction(int hierarchyIndex, long startTime, long endTime, View view) {
		// The progress is read from the bar when endAction runs, not taken from any single change;
		// the listener flag tells whether the application had its own listener.
		ActivityRecorderMonitor.getActionRecorder().actionWith1Param(startTime, endTime, view, wrappedListener != null,
				ACTION_ID, "progress", "integer", Integer.valueOf(((SeekBar) view).getProgress()), hierarchyIndex); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static boolean install(View view) {
		if (!(view instanceof SeekBar))
			return false;
		Object installed = ViewListenerGetter.getInstalledListener(view, LISTENER_NAME, SeekBar.class);
		if (ViewListenerGetter.checkIsInstallable(view, installed, true))
			ViewListenerGetter.setListener(view, LISTENER_NAME, SeekBar.class, new OnProgressChangedWrapper((OnSeekBarChangeListener) installed));
		return true;
	}
}
