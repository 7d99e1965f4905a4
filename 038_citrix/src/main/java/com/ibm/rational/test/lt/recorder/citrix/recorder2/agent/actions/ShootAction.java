package com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.actions;

/**
 * This class carries the recorder behavior information for
 * shooting a picture: whether only the active window is shot.
 * 
 */
public class ShootAction {

	/**
	 * Defaults to false until setActiveWindowOnly(true) is called.
	 */
	private boolean activeWindowOnly = false;

	public void setActiveWindowOnly(boolean state) {
		activeWindowOnly = state;
	}

	public boolean getActiveWindowOnly() {
		return activeWindowOnly;
	}
}
