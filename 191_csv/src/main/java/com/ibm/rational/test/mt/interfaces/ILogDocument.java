package com.ibm.rational.test.mt.interfaces;

import java.util.ArrayList;

/**
 * The log of a manual test run, as the exporters read it: its file and its top events.
 */
public interface ILogDocument {
	/** @return the events at the top of the log (LogEvent), in the order of the run */
	public ArrayList getRootEvents();

	/** @return the path of the log's file */
	public String getFileName();
}
