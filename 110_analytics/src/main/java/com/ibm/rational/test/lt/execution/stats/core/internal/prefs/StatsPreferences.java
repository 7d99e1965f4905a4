/*
 * Preference values for the process, held in volatile fields so that a write by one thread is seen
 * by readers on others. The pace starts at 5000 and must stay positive, and labels are shown by
 * default.
 */
package com.ibm.rational.test.lt.execution.stats.core.internal.prefs;

import com.ibm.rational.test.lt.execution.stats.core.extensibility.IStatsPreferences;

/**
 * The preferences of the statistics core, for this process.
 */
public class StatsPreferences implements IStatsPreferences {
	private volatile long pace = 5000;
	private volatile boolean showLabels = true;

	public long getPace() {
		return pace;
	}

	public void setPace(long pace) {
		// A zero or negative pace is refused before it is stored, so the old value stays.
		if (pace <= 0)
			throw new IllegalArgumentException("The pace must be positive: " + pace); //$NON-NLS-1$
		this.pace = pace;
	}

	public boolean isShowLabels() {
		return showLabels;
	}

	public void setShowLabels(boolean showLabels) {
		this.showLabels = showLabels;
	}
}
