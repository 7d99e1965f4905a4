package com.ibm.rational.test.lt.core.citrix.client.listener;

import org.eclipse.swt.ole.win32.OleEvent;

/**
 * A screen shot's update: its image has changed since it was taken.
 */
public abstract class AbstractScreenShotListener extends com.ibm.rational.test.lt.recorder.citrix.activex.listener.AbstractScreenShotLintener {

	@Override
	public void onUpdate(OleEvent event) {
		onUpdate();
	}

	public abstract void onUpdate();
}
