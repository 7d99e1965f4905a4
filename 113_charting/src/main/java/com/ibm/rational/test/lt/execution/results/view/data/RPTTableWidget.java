package com.ibm.rational.test.lt.execution.results.view.data;

/**
 * A table of a report.
 */
public interface RPTTableWidget extends RPTDataWidget {
	/** Whether the counters are the table's columns rather than its rows. */
	boolean rowColumnInverted();
}
