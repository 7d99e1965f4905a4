/*
 * Asks the recorder for a snapshot, limited to the active window when setActiveWindowOnly was
 * given true; the flag starts false.
 */
package com.ibm.rational.test.lt.ui.citrix.recorder.actions;

public class ShootAction extends RecordAction {

	private boolean activeWindowOnly;

	public ShootAction() {
		super();
		activeWindowOnly = false;
	}

	public void setActiveWindowOnly(boolean parseBoolean) {
		activeWindowOnly = parseBoolean;
	}

	public boolean getActiveWindowOnly() {
		return activeWindowOnly;
	}

	@Override
	public void run() {
		getRecorder().takeSnapshot(activeWindowOnly);
	}
}
