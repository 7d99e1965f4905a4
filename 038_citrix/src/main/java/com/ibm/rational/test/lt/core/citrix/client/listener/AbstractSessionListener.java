/*
 * Turns a session's OLE window events into typed callbacks. Create and destroy events are wrapped
 * as a CitrixWindow, built from the event's control site and its first argument. The foreground
 * event passes its first argument on as an int.
 */
package com.ibm.rational.test.lt.core.citrix.client.listener;

import com.ibm.rational.test.lt.core.citrix.client.ICitrixWindow;
import com.ibm.rational.test.lt.recorder.citrix.activex.CitrixWindow;

import org.eclipse.swt.ole.win32.OLE;
import org.eclipse.swt.ole.win32.OleControlSite;
import org.eclipse.swt.ole.win32.OleEvent;

/**
 * The window events of a session: a window created or destroyed (the window), a window brought
 * to the foreground (its id). An event without its window is dropped.
 */
public abstract class AbstractSessionListener extends com.ibm.rational.test.lt.recorder.citrix.activex.listener.AbstractSessionListener {

	private static ICitrixWindow window(OleEvent event) {
		// CitrixWindow needs both the dispatch argument and an OleControlSite widget, so any event
		// lacking either gives null.
		if (event.arguments.length < 1 || event.arguments[0].getType() != OLE.VT_DISPATCH || !(event.widget instanceof OleControlSite)) {
			return null;
		}
		return new CitrixWindow((OleControlSite) event.widget, event.arguments[0].getAutomation());
	}

	@Override
	public void onWindowCreate(OleEvent event) {
		ICitrixWindow w = window(event);
		if (w != null) {
			onWindowCreate(w);
		}
	}

	@Override
	public void onWindowDestroy(OleEvent event) {
		ICitrixWindow w = window(event);
		if (w != null) {
			onWindowDestroy(w);
		}
	}

	@Override
	public void onWindowForeground(OleEvent event) {
		// Only the argument count is checked here, not the argument's type.
		if (event.arguments.length > 0) {
			onWindowForeground(event.arguments[0].getInt());
		}
	}

	public abstract void onWindowCreate(ICitrixWindow window);

	public abstract void onWindowDestroy(ICitrixWindow window);

	public abstract void onWindowForeground(int windowId);
}
