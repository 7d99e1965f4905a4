/*
 * Mirrors recorder UI events into stored preferences. Constructing an instance registers it with
 * the shared RecorderHandler, after which each callback writes the reported value under a fixed
 * preference key. Snapshot settings arrive as one space-separated command whose first token
 * selects the mode and decides which further tokens are read.
 */
package com.ibm.rational.test.lt.ui.citrix.recorder.dialogs;

import com.ibm.rational.test.lt.core.citrix.preferences.PreferenceCst;
import com.ibm.rational.test.lt.recorder.citrix.recorder.IRecorderListener;
import com.ibm.rational.test.lt.recorder.citrix.recorder.RecorderHandler;

/**
 * Listen to recorder user interactions
 */
public class RecorderControl implements IRecorderListener {

	/**
	 * Registration happens here, so every new instance adds another listener to the shared
	 * handler.
	 */
	public RecorderControl() {
		RecorderHandler.getInstance().addRecorderListener(this);
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.recorder.citrix.recorder.IRecorderListener#previewEnabled(boolean)
	 */
	public void previewEnabled(boolean act) {
		PreferenceCst.SetBoolean("previewEnabled", act); //$NON-NLS-1$

	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.recorder.citrix.recorder.IRecorderListener#snpPrefsChanged(java.lang.String)
	 */
	public void snpPrefsChanged(String cmd) {
		// Example: "1 5 2" stores mode 1, timer "5" as text and unit 2. A non-numeric first token
		// or missing tokens throw, and any other mode stores only the mode.
		String [] param = cmd.split(" ");
		int snapMode = Integer.parseInt(param[0]);
		PreferenceCst.SetInt("Snapshot", snapMode); //$NON-NLS-1$
		// mode 1: timer based snapshots, mode 2: option flag
		if (snapMode == 1) {
			PreferenceCst.SetString("Timer Value", param[1]); //$NON-NLS-1$
			PreferenceCst.SetInt("Unit Value", Integer.parseInt(param[2])); //$NON-NLS-1$
		} else if (snapMode == 2) {
			PreferenceCst.SetBoolean("SnapshotOPT", Boolean.parseBoolean(param[1])); //$NON-NLS-1$
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.recorder.citrix.recorder.IRecorderListener#snpSynchChanged(boolean)
	 */
	public void snpSynchChanged(boolean act) {
		PreferenceCst.SetBoolean("Snapshot Synch", act); //$NON-NLS-1$
	}
}
