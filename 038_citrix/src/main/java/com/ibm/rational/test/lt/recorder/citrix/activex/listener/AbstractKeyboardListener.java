/*
 * Routes keyboard OLE events by numeric type to two abstract callbacks: type 1 goes to onKeyUp,
 * type 2 to onKeyDown, and any other type is dropped.
 */
package com.ibm.rational.test.lt.recorder.citrix.activex.listener;

import org.eclipse.swt.ole.win32.OleEvent;
import org.eclipse.swt.ole.win32.OleListener;

public abstract class AbstractKeyboardListener implements OleListener {	
	@Override
	public void handleEvent(OleEvent event) {
		switch (event.type){
			case 1: onKeyUp(event); break;
			case 2: onKeyDown(event); break;
		}
	}

	public abstract void onKeyUp(OleEvent event);
	public abstract void onKeyDown(OleEvent event);
}
