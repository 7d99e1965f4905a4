/*
 * Passes OLE events of type 1 to the abstract onUpdate callback and ignores every other type.
 */
package com.ibm.rational.test.lt.recorder.citrix.activex.listener;

import org.eclipse.swt.ole.win32.OleEvent;
import org.eclipse.swt.ole.win32.OleListener;

public abstract class AbstractScreenShotLintener implements OleListener {

	@Override
	public void handleEvent(OleEvent event) {
		switch (event.type) {
		case 1:	onUpdate(event); break;

		}
	}

	public abstract void onUpdate(OleEvent event);
}
