package com.ibm.rational.test.lt.core.citrix.client.listener;

import org.eclipse.swt.ole.win32.OleEvent;

/**
 * The mouse events of a session: the button and the position (the event's second argument, the
 * modifier keys, is not passed on); a double click carries neither.
 */
public abstract class AbstractMouseListner extends com.ibm.rational.test.lt.recorder.citrix.activex.listener.AbstractMouseListner {

	@Override
	public void onMouseMove(OleEvent event) {
		onMouseMove(event.arguments[0].getInt(), event.arguments[2].getInt(), event.arguments[3].getInt());
	}

	@Override
	public void onMouseUp(OleEvent event) {
		onMouseUp(event.arguments[0].getInt(), event.arguments[2].getInt(), event.arguments[3].getInt());
	}

	@Override
	public void onMouseDown(OleEvent event) {
		onMouseDown(event.arguments[0].getInt(), event.arguments[2].getInt(), event.arguments[3].getInt());
	}

	@Override
	public void onMouseDoubleClick(OleEvent event) {
		onMouseDoubleClick();
	}

	public abstract void onMouseMove(int buttonId, int x, int y);

	public abstract void onMouseUp(int buttonId, int x, int y);

	public abstract void onMouseDown(int buttonId, int x, int y);

	public abstract void onMouseDoubleClick();
}
