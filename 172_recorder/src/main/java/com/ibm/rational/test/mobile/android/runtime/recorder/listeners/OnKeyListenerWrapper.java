/*
 * Records key releases on views that already have an OnKeyListener, then passes every key event to
 * that listener. install wraps only views whose listener field holds one.
 */
package com.ibm.rational.test.mobile.android.runtime.recorder.listeners;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

import com.ibm.rational.test.mobile.android.runtime.recorder.ActivityRecorderMonitor;

/**
 * Records the keys released on a view that listens to keys, then passes them to its listener.
 */
public class OnKeyListenerWrapper extends AbstractWrapper implements OnKeyListener, IListenerWrapper {

	private static final String LISTENER_NAME = "mOnKeyListener"; //$NON-NLS-1$

	private final OnKeyListener wrappedListener;

	private OnKeyListenerWrapper(OnKeyListener installedListener) {
		wrappedListener = installedListener;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Only the release is recorded, so one press with its repeats gives one action.
		if (event.getAction() == KeyEvent.ACTION_UP && startEvent()) {
			ActivityRecorderMonitor.getActionRecorder().keyView(view, true, keyCode, event);
			stopEvent();
		}
		// No null check is needed: install creates a wrapper only around an existing
		// OnKeyListener.
		return wrappedListener.onKey(view, keyCode, event);
	}

	public static boolean install(View view) {
		Object installed = ViewListenerGetter.getInstalledViewListener(view, LISTENER_NAME);
		// Views without a key listener are left alone and reported as not handled.
		if (!(installed instanceof OnKeyListener))
			return false;
		if (ViewListenerGetter.checkIsInstallable(view, installed, false))
			ViewListenerGetter.setInstalledViewListener(view, LISTENER_NAME, new OnKeyListenerWrapper((OnKeyListener) installed));
		return true;
	}
}
