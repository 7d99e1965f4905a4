/*
 * Adapts a window's OLE events to typed abstract callbacks. Each override reads its values from
 * the event's arguments by position and calls the overload of the same name, so a subclass
 * implements only the typed methods.
 */
package com.ibm.rational.test.lt.core.citrix.client.listener;

import org.eclipse.swt.ole.win32.OleEvent;

/**
 * The events of one window of a session, with their new position, size, caption or style.
 */
public abstract class AbstractWindowListener extends com.ibm.rational.test.lt.recorder.citrix.activex.listener.AbstractWindowListener {

	@Override
	public void onMove(OleEvent event) {
		// No argument count is checked, unlike the session listener, so the event must carry both
		// values.
		onMove(event.arguments[0].getInt(), event.arguments[1].getInt());
	}

	@Override
	public void onSize(OleEvent event) {
		onSize(event.arguments[0].getInt(), event.arguments[1].getInt());
	}

	@Override
	public void onDeactivate(OleEvent event) {
		onDeactivate();
	}

	@Override
	public void onActivate(OleEvent event) {
		onActivate();
	}

	@Override
	public void onMinimize(OleEvent event) {
		onMinimize();
	}

	@Override
	public void onCaptionChange(OleEvent event) {
		// Argument 0 is read as a string here, whereas the other overrides with values read ints.
		onCaptionChange(event.arguments[0].getString());
	}

	@Override
	public void onStyleChange(OleEvent event) {
		onStyleChange(event.arguments[0].getInt());
	}

	@Override
	public void onSmallIconChange(OleEvent event) {
		onSmallIconChange();
	}

	@Override
	public void onLargeIconChange(OleEvent event) {
		onLargeIconChange();
	}

	@Override
	public void onDestroy(OleEvent event) {
		onDestroy();
	}

	public abstract void onMove(int x, int y);
	public abstract void onSize(int width, int height);
	public abstract void onDeactivate();
	public abstract void onActivate();
	public abstract void onMinimize();
	public abstract void onCaptionChange(String caption);
	public abstract void onStyleChange(int style);
	public abstract void onSmallIconChange();
	public abstract void onLargeIconChange();
	public abstract void onDestroy();
}
