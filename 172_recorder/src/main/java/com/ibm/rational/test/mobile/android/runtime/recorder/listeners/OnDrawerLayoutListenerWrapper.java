/*
 * Records each open and close of a support library DrawerLayout. A dynamic proxy of
 * DrawerLayout.DrawerListener is written into the layout's listener field, and every call goes
 * through invoke. invoke records the two state events and then forwards each call to the
 * application's listener when one was set. Both classes are loaded by name, so install returns
 * false when the application does not include the library.
 */
package com.ibm.rational.test.mobile.android.runtime.recorder.listeners;

import android.view.View;

import com.ibm.rational.test.mobile.android.runtime.recorder.ActionRecorder;
import com.ibm.rational.test.mobile.android.runtime.recorder.ActivityRecorderMonitor;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Records the navigation drawer that the user opens or closes, then passes the drawer's events to
 * the application's listener. The support library's drawer layout is found by its name, since an
 * application may not hold it.
 */
public class OnDrawerLayoutListenerWrapper extends AbstractWrapper implements InvocationHandler, IListenerWrapper {

	private static final String DRAWER_LAYOUT = "android.support.v4.widget.DrawerLayout"; //$NON-NLS-1$
	private static final String LISTENER_NAME = "mListener"; //$NON-NLS-1$

	/**
	 * The listener the layout held before install, or null.
	 */
	private final Object wrappedListener;

	private OnDrawerLayoutListenerWrapper(Object installedListener) {
		wrappedListener = installedListener;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		String name = method.getName();
		boolean opened = "onDrawerOpened".equals(name); //$NON-NLS-1$
		// Sliding and state-change calls are only forwarded; just the final open or close is
		// recorded.
		if ((opened || "onDrawerClosed".equals(name)) && startEvent()) { //$NON-NLS-1$
			ActionRecorder recorder = ActivityRecorderMonitor.getActionRecorder();
			// The first argument of both drawer events is the drawer view, whose root is captured.
			View drawer = (View) args[0];
			recorder.navigationDrawerEvent(recorder.captureActivity(drawer, drawer.getRootView(), "navigationdrawer"), opened); //$NON-NLS-1$
			stopEvent();
		}
		// The call is forwarded only when the held listener declares the method.
		if (wrappedListener != null && method.getDeclaringClass().isInstance(wrappedListener))
			return method.invoke(wrappedListener, args);
		// Null is the result of a void listener method.
		return null;
	}

	public static boolean install(View view) {
		Class<?> layoutClass;
		try {
			layoutClass = Class.forName(DRAWER_LAYOUT);
		} catch (ClassNotFoundException e) {
			return false;
		}
		if (!layoutClass.isInstance(view))
			return false;
		Object installed = ViewListenerGetter.getInstalledListener(view, LISTENER_NAME, layoutClass);
		// A proxy whose handler is a wrapper shows this layout is already wrapped, so it is not
		// wrapped twice. The proxy implements only DrawerListener, so the check goes through its
		// handler.
		if (installed != null && Proxy.isProxyClass(installed.getClass())
				&& Proxy.getInvocationHandler(installed) instanceof IListenerWrapper)
			return true;
		try {
			Class<?> listenerClass = Class.forName(DRAWER_LAYOUT + "$DrawerListener"); //$NON-NLS-1$
			Object proxy = Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class<?>[] { listenerClass },
					new OnDrawerLayoutListenerWrapper(installed));
			// The field is written directly, which replaces the one listener the layout holds.
			ViewListenerGetter.setListener(view, LISTENER_NAME, layoutClass, proxy);
		} catch (ClassNotFoundException e) {
			return false;
		}
		return true;
	}
}
