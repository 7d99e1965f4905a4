package com.ibm.rational.test.lt.core.citrix.client.listener;

import org.eclipse.swt.ole.win32.OleEvent;

/**
 * The keyboard events of a session, with the key and the state of the modifier keys.
 */
public abstract class AbstractKeyboardListener extends com.ibm.rational.test.lt.recorder.citrix.activex.listener.AbstractKeyboardListener {

	@Override
	public void onKeyUp(OleEvent event) {
		onKeyUp(event.arguments[0].getInt(), event.arguments[1].getInt());
	}

	@Override
	public void onKeyDown(OleEvent event) {
		onKeyDown(event.arguments[0].getInt(), event.arguments[1].getInt());
	}

	public abstract void onKeyUp(int keyId, int modifierState);

	public abstract void onKeyDown(int keyId, int modifierState);
}
