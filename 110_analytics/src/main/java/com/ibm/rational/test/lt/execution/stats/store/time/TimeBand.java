/*
 * Immutable half-open band of times. fromBounds is the only way to build one and rejects an end
 * before the start, so start <= end always holds. Equal bounds give an empty band whose contains
 * is false for every time.
 */
package com.ibm.rational.test.lt.execution.stats.store.time;

/**
 * A band of time (ms), its end excluded.
 */
public final class TimeBand {
	private final long startTime;
	private final long endTime;

	private TimeBand(long startTime, long endTime) {
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public static TimeBand fromBounds(long startTime, long endTime) {
		if (endTime < startTime)
			throw new IllegalArgumentException("End " + endTime + " before start " + startTime); //$NON-NLS-1$ //$NON-NLS-2$
		return new TimeBand(startTime, endTime);
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public boolean contains(long time) {
		// Example: [100, 200[ contains 100 and 199 but not 200.
		return time >= startTime && time < endTime;
	}

	@Override
	public String toString() {
		return "[" + startTime + ", " + endTime + "["; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
