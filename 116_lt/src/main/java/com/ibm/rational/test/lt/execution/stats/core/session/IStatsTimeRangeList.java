package com.ibm.rational.test.lt.execution.stats.core.session;

import java.util.List;

/**
 * The time ranges of a session: the first, the run range, covers the whole run.
 */
public interface IStatsTimeRangeList {
	List<IStatsTimeRange> getTimeRanges();

	default int size() {
		return getTimeRanges().size();
	}

	IStatsTimeRange getRunRange();

	void setTimeRanges(List<IStatsTimeRange> ranges);
}
