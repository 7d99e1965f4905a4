package com.ibm.rational.test.lt.execution.stats.core.report.model;

import java.util.List;

/**
 * A report: its title and the counters that it shows, as static counter paths ("*" standing for
 * each instance).
 */
public abstract class AbstractStatsReport {
	public abstract String getTitle();

	public abstract List<String> getCounters();
}
