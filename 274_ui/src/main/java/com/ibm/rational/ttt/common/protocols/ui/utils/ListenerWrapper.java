package com.ibm.rational.ttt.common.protocols.ui.utils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.internal.SWTEventListener;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

/**
 * Hands the untyped events of a custom widget to a typed listener (modify, selection), as SWT's
 * own widgets do.
 */
public class ListenerWrapper implements Listener {

	private final SWTEventListener listener;

	public ListenerWrapper(SWTEventListener listener) {
		this.listener = listener;
	}

	public void handleEvent(Event event) {
		switch (event.type) {
		case SWT.Modify:
			((ModifyListener) listener).modifyText(new ModifyEvent(event));
			break;
		case SWT.Selection:
			((SelectionListener) listener).widgetSelected(new SelectionEvent(event));
			break;
		case SWT.DefaultSelection:
			((SelectionListener) listener).widgetDefaultSelected(new SelectionEvent(event));
			break;
		}
	}

	/** Removes from the widget the wrapper of the listener for the event type. */
	public static void remove(Widget widget, int eventType, SWTEventListener listener) {
		for (Listener l : widget.getListeners(eventType))
			if (l instanceof ListenerWrapper && ((ListenerWrapper) l).listener == listener) {
				widget.removeListener(eventType, l);
				return;
			}
	}
}
