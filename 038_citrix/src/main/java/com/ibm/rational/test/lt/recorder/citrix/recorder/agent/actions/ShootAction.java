package com.ibm.rational.test.lt.recorder.citrix.recorder.agent.actions;

/**
 * This class implements the action that saves a screenshot.
 */
public class ShootAction {
	// The current Shoot mode : one active window or whole screen
	private boolean	activeWindowOnly	=	false;


	public ShootAction() {
	}


	/**
	 * True shoots only the active window; false, the default, shoots the whole screen.
	 */
	public void setActiveWindowOnly(boolean activeWindowOnly) {
		this.activeWindowOnly = activeWindowOnly;
	}

	public boolean getActiveWindowOnly() {
		return(activeWindowOnly);
	}

}
