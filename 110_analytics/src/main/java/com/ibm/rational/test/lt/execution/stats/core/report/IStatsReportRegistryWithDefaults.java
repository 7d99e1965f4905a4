package com.ibm.rational.test.lt.execution.stats.core.report;

import java.util.Collection;

/**
 * The reports of a kind that has default reports.
 */
public interface IStatsReportRegistryWithDefaults extends IStatsReportRegistry {

	/** The default reports about one of those features. */
	Collection<IStatsReportEntry> getEntries(Collection<String> features);
}
