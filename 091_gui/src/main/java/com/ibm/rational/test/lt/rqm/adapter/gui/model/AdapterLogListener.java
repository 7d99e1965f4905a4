/*
 * Callbacks through which AdapterLog reports entry additions, evictions, clears and bulk trims.
 */
package com.ibm.rational.test.lt.rqm.adapter.gui.model;

public interface AdapterLogListener {
	public void logEntryAdded(AdapterLogEntry entry);
	public void logEntryRemoved(AdapterLogEntry entry);
	public void logCleared();
	public void logTrimmed();
}
