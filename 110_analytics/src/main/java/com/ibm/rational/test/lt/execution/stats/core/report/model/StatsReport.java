/*
 * Holds a report's title and counter paths, fixed once constructed.
 */
package com.ibm.rational.test.lt.execution.stats.core.report.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A report as it is written and read.
 */
public class StatsReport extends AbstractStatsReport {
	private final String title;
	private final List<String> counters;

	public StatsReport(String title, List<String> counters) {
		this.title = title;
		// Copying before wrapping keeps later changes to the caller's list out of the report; a
		// null list throws here.
		this.counters = Collections.unmodifiableList(new ArrayList<String>(counters));
	}

	public String getTitle() {
		return title;
	}

	public List<String> getCounters() {
		return counters;
	}
}
