/*
 * Records focus gained or lost on focusable views, but only when the launch configuration asks for
 * focus events. The change is then passed to the view's own listener, if any. install reads the
 * view's focus listener field and writes this wrapper into it.
 */
package com.ibm.rational.test.mobile.android.runtime.recorder.listeners;

import android.view.View;
import android.view.View.OnFocusChangeListener;

import com.ibm.rational.test.mobile.android.runtime.recorder.ActivityRecorderMonitor;
import com.ibm.rational.test.mobile.android.runtime.recorder.LaunchConfig;

/**
 * Records the focus that a view takes or loses (only when the launch asks for focus events),
 * then passes the change to the view's listener.
 */
public class OnFocusChangeListenerWrapper extends AbstractWrapper implements OnFocusChangeListener, IListenerWrapper {

	private static final String LISTENER_NAME = "mOnFocusChangeListener"; //$NON-NLS-1$

	private final OnFocusChangeListener wrappedListener;

	private OnFocusChangeListenerWrapper(OnFocusChangeListener installedListener) {
		wrappedListener = installedListener;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (startEvent()) {
			// Both gaining and losing focus are recorded, with hasFocus as the single boolean
			// parameter.
			ActivityRecorderMonitor.getActionRecorder().actionWith1Param(view, wrappedListener != null, "FocusChange", "have", "boolean", hasFocus); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			stopEvent();
		}
		if (wrappedListener != null)
			wrappedListener.onFocusChange(view, hasFocus);
	}

	public static boolean install(View view) {
		// False both when focus recording is off and when the view cannot take focus, so no
		// wrapper is set up then.
		if (!LaunchConfig.isRecordingFocusEvent() || !view.isFocusable())
			return false;
		Object installed = ViewListenerGetter.getInstalledViewListener(view, LISTENER_NAME);
		if (ViewListenerGetter.checkIsInstallable(view, installed, true))
			ViewListenerGetter.setInstalledViewListener(view, LISTENER_NAME, new OnFocusChangeListenerWrapper((OnFocusChangeListener) installed));
		// True means the view is handled, even if checkIsInstallable kept the current listener.
		return true;
	}
}
