/*
 * Callback run by SnapshotTracker.dispose while the selected area is still readable.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder2.agent;

public interface SnapshotTrackerListener {

	public void onSnapshotTrackerDispose(SnapshotTracker tracker);
}
