/*
 * Routes session OLE events by type: 1 is window create, 2 is destroy, 4 is ping acknowledgement
 * and 5 is foreground, while type 3 and the rest are ignored. Only create and destroy must be
 * implemented; the other two default to no-ops.
 */
package com.ibm.rational.test.lt.recorder.citrix.activex.listener;

import org.eclipse.swt.ole.win32.OleEvent;
import org.eclipse.swt.ole.win32.OleListener;

public abstract class AbstractSessionListener implements OleListener {	
	@Override
	public void handleEvent(OleEvent event) {
		switch (event.type){
		    case 1: onWindowCreate(event); break;
			case 2: onWindowDestroy(event); break;
			case 4: onPingAck(event); break;
			case 5: onWindowForeground(event); break;
		}
	}
	public abstract void onWindowCreate(OleEvent event);
	public abstract void onWindowDestroy(OleEvent event);
	public void onPingAck (OleEvent event) {}
	public void onWindowForeground (OleEvent event) {}
}
