package com.ibm.rational.test.lt.core.citrix.client;

import com.ibm.rational.test.lt.recorder.citrix.activex.listener.AbstractWindowListener;

/**
 * A window of the Citrix session. A holder that keeps it past the event that gave it calls
 * acquire, and release when it is done.
 */
public interface ICitrixWindow {
	String getCaption();
	int getID();
	int getParentID();
	int getPosX();
	int getPosY();
	int getWidth();
	int getHeight();
	int getStyle();
	int getExtendedStyle();
	void addEventListener(AbstractWindowListener listener);
	void removeEventListener(AbstractWindowListener listener);
	void acquire();
	void release();
}
