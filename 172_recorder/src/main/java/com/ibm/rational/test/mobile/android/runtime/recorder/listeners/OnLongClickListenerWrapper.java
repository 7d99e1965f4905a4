package com.ibm.rational.test.mobile.android.runtime.recorder.listeners;

import android.view.View;
import android.view.View.OnLongClickListener;

import com.ibm.rational.test.mobile.android.runtime.recorder.ActivityRecorderMonitor;
import com.ibm.rational.test.mobile.android.runtime.recorder.EventManager;

/**
 * Records a long click on a view that listens to them, then passes it to the listener.
 */
public class OnLongClickListenerWrapper extends AbstractWrapper implements OnLongClickListener, IListenerWrapper {

	private static final String LISTENER_NAME = "mOnLongClickListener"; //$NON-NLS-1$

	private final OnLongClickListener wrappedListener;

	private OnLongClickListenerWrapper(OnLongClickListener installedListener) {
		wrappedListener = installedListener;
	}

	@Override
	public boolean onLongClick(View view) {
		if (!startEvent())
			return wrappedListener.onLongClick(view);
		ActivityRecorderMonitor.getActionRecorder().longClickView(view, true);
		boolean res = wrappedListener.onLongClick(view);
		EventManager.setupListeners(view.getRootView());
		stopEvent();
		return res;
	}

	/** Only a view that has a long click listener of the application is wrapped. */
	public static boolean install(View view) {
		Object installed = ViewListenerGetter.getInstalledViewListener(view, LISTENER_NAME);
		if (!(installed instanceof OnLongClickListener))
			return false;
		if (ViewListenerGetter.checkIsInstallable(view, installed, false))
			ViewListenerGetter.setInstalledViewListener(view, LISTENER_NAME, new OnLongClickListenerWrapper((OnLongClickListener) installed));
		return true;
	}
}
