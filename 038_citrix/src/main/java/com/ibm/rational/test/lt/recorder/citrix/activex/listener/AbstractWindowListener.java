/*
 * Routes per-window OLE events with types 1 through 10 onto ten abstract callbacks, all of which a
 * subclass must implement. Any type outside that range is ignored.
 */
package com.ibm.rational.test.lt.recorder.citrix.activex.listener;

import org.eclipse.swt.ole.win32.OleEvent;
import org.eclipse.swt.ole.win32.OleListener;

public abstract class AbstractWindowListener implements OleListener {

	@Override
	public void handleEvent(OleEvent event) {
		// The codes map in order: 1 move, 2 size, 3 activate, 4 deactivate, 5 minimize, 6 caption,
		// 7 style, 8 small icon, 9 large icon, 10 destroy. The declarations below list deactivate
		// before activate.
		switch (event.type){
			case 1: onMove(event); break;
			case 2: onSize(event); break;
			case 3: onActivate(event); break;
			case 4: onDeactivate(event); break;
			case 5: onMinimize(event); break;
			case 6: onCaptionChange(event); break;
			case 7: onStyleChange(event); break;
			case 8: onSmallIconChange(event); break;
			case 9: onLargeIconChange(event); break;
			case 10: onDestroy(event); break;
		}

	}

	public abstract void onMove(OleEvent event);
	public abstract void onSize(OleEvent event);
	public abstract void onDeactivate(OleEvent event);
	public abstract void onActivate(OleEvent event);
	public abstract void onMinimize(OleEvent event);
	public abstract void onCaptionChange(OleEvent event);
	public abstract void onStyleChange(OleEvent event);
	public abstract void onSmallIconChange(OleEvent event);
	public abstract void onLargeIconChange(OleEvent event);
	public abstract void onDestroy(OleEvent event);
}
