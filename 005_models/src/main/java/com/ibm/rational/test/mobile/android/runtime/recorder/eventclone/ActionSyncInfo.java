/*
 * Holds four readiness facts about one recorded action as public fields, set by the constructor
 * and sent in serialized form.
 */
package com.ibm.rational.test.mobile.android.runtime.recorder.eventclone;

import java.io.Serializable;

/** The times after an action that tell when the application was ready again. */
public class ActionSyncInfo implements Serializable {

	/**
	 * Fixed at 1, so both ends of the serialized exchange must agree on the fields, and changing
	 * them needs care on each side.
	 */
	private static final long serialVersionUID = 1L;

	public long firstIdleTimestamp;
	public boolean shownVisualBusyIndicator;
	public long visualBusyGoneTimestamp;
	public long nextViewReadyTimestamp;

	public ActionSyncInfo(long firstIdleTimestamp, boolean shownVisualBusyIndicator, long visualBusyGoneTimestamp,
			long nextViewReadyTimestamp) {
		this.firstIdleTimestamp = firstIdleTimestamp;
		this.shownVisualBusyIndicator = shownVisualBusyIndicator;
		this.visualBusyGoneTimestamp = visualBusyGoneTimestamp;
		this.nextViewReadyTimestamp = nextViewReadyTimestamp;
	}
}
