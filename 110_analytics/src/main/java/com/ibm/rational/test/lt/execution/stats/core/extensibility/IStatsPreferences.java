package com.ibm.rational.test.lt.execution.stats.core.extensibility;

/**
 * The preferences of the statistics engine that the web application reads and sets.
 */
public interface IStatsPreferences {
	/** ms, the pace of the stores written */
	long getPace();

	void setPace(long pace);

	/** Whether the reports show counters' labels rather than their names. */
	boolean isShowLabels();

	void setShowLabels(boolean showLabels);
}
