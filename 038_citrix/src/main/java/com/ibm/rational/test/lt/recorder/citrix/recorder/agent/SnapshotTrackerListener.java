package com.ibm.rational.test.lt.recorder.citrix.recorder.agent;

/**
 * Listener interface for status change on a SnapshotTracker object 
 */
public interface SnapshotTrackerListener
{
	/**
	 * Called when the snapshot tracker is disposed  
	 */
	public void onSnapshotTrackerDispose(SnapshotTracker tracker);
}
