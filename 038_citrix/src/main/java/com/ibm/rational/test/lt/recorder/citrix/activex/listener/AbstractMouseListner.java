/*
 * Routes mouse OLE events by numeric type to callbacks that a subclass must implement: 1 is move,
 * 2 is up, 3 is down and 4 is double click. Any other type is silently ignored.
 */
package com.ibm.rational.test.lt.recorder.citrix.activex.listener;

import org.eclipse.swt.ole.win32.OleEvent;
import org.eclipse.swt.ole.win32.OleListener;

public abstract class AbstractMouseListner implements OleListener {

	@Override
	public void handleEvent(OleEvent event) {
		switch (event.type){
			case 1: onMouseMove(event); break;
			case 2: onMouseUp(event); break;
			case 3: onMouseDown(event); break;
			case 4: onMouseDoubleClick(event); break;
		}

	}

	public abstract void onMouseMove(OleEvent event);
	public abstract void onMouseUp(OleEvent event);
	public abstract void onMouseDown(OleEvent event);
	public abstract void onMouseDoubleClick(OleEvent event);
}
