package com.ibm.rational.test.mobile.android.runtime.recorder.listeners;

import android.app.Activity;
import android.view.MenuItem;

import com.ibm.rational.test.mobile.android.runtime.recorder.ActivityRecorderMonitor;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Records the item of a support library action mode that the user selects, then passes the
 * action mode's events to the application's callback. The support library is found by its
 * names, since an application may not hold it.
 */
public class ActionModeSupportCallbackWrapper extends AbstractWrapper implements InvocationHandler, IListenerWrapper {

	private static final String ACTION_MODE = "android.support.v7.view.ActionMode"; //$NON-NLS-1$

	private final Object wrappedCallback;
	private final Activity activity;

	private ActionModeSupportCallbackWrapper(Object installedCallback, Activity activity) {
		wrappedCallback = installedCallback;
		this.activity = activity;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if ("onActionItemClicked".equals(method.getName()) && args[1] instanceof MenuItem && startEvent()) { //$NON-NLS-1$
			ActivityRecorderMonitor.getActionRecorder().menuSelectEvent(activity, (MenuItem) args[1]);
			stopEvent();
		}
		return method.invoke(wrappedCallback, args);
	}

	public static boolean install(final Activity activity) {
		final Class<?> modeClass, callbackClass;
		try {
			modeClass = Class.forName(ACTION_MODE);
			callbackClass = Class.forName(ACTION_MODE + "$Callback"); //$NON-NLS-1$
		} catch (ClassNotFoundException e) {
			return false;
		}
		Object mode = ViewListenerGetter.findField(activity, modeClass, 2);
		if (mode == null)
			return false;
		return ViewListenerGetter.wrapField(mode, callbackClass, 1, new ViewListenerGetter.Wrapping() {
			@Override
			public Object wrap(Object installed) {
				return Proxy.newProxyInstance(callbackClass.getClassLoader(), new Class<?>[] { callbackClass, IListenerWrapper.class },
						new ActionModeSupportCallbackWrapper(installed, activity));
			}
		});
	}
}
