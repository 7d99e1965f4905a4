package com.ibm.rational.test.mobile.android.collector.iml;

/**
 * Base of the collectors of a device's measures: how many samples they take and how often, the
 * sample being taken, and when the collection started.
 */
public abstract class Collector {

	/** The sampling: the samples to take, the period between two (ms), the current sample (from 1). */
	public static class SampleStat {
		public int totalSamples;
		public int samplePeriod;
		public int curSample;
	}

	/** The collection's start time (ms). */
	public static class TimeStat {
		public long startTime;

		public void setZero() {
			startTime = 0;
		}
	}

	protected final SampleStat sampleStat = new SampleStat();
	protected final TimeStat timeStat = new TimeStat();
	/** The period between two samples (ms) that rates are given over: a second. */
	protected long samplingPeriod = 1000;
}
