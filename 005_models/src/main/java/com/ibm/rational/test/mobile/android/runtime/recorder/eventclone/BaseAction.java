package com.ibm.rational.test.mobile.android.runtime.recorder.eventclone;

import java.io.Serializable;

/**
 * An action recorded on the device, as the recorder stores it (Java-serialized) in the recording
 * that the device uploads: its start and end times, the hierarchy that was captured for it and
 * the synchronisation times that complete it after the next action.
 */
public class BaseAction implements Serializable {

	private static final long serialVersionUID = 1L;

	public long timestamp;
	public long endTime;
	/** The capture of the view hierarchy that goes with the action; 0 or less: none. */
	public int hierarchyIndex;
	public ActionSyncInfo syncInfo;

	public BaseAction() {
		this(0);
	}

	public BaseAction(int hierarchyIndex) {
		this.hierarchyIndex = hierarchyIndex;
		timestamp = System.currentTimeMillis();
		endTime = timestamp;
	}

	public BaseAction(int hierarchyIndex, long timestamp, long endTime) {
		this.hierarchyIndex = hierarchyIndex;
		this.timestamp = timestamp;
		this.endTime = endTime;
	}
}
