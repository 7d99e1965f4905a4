/*
 * Reads a high-resolution tick counter through native methods in a library loaded by path, and
 * reports how many ticks make one second. A frequency of -1 makes both methods fall back to
 * System.nanoTime with a frequency of 1,000,000,000.
 */
package com.ibm.rational.test.lt.recorder.core.internal.util;

public class NativeTime {

	public static final String recorderCoreLibraryPathPropertyName = "recorderCoreLibraryPathPropertyName";

	private long frequency;

	private static final native long queryPerformanceCounter();
	private static final native long queryPerformanceFrequency();

	/**
	 * Dividing ticks by getFrequency gives seconds; for example 5,000,000 ticks at a frequency of
	 * 1,000,000 is 5 seconds.
	 */
	public long getBestTime() {
		if (frequency != -1) return queryPerformanceCounter();
		return System.nanoTime();
	}
	public long getFrequency() {
		if (frequency != -1) return frequency;
		return 1000*1000*1000; // nsec
	}

	public NativeTime(String libraryPath) {
		frequency = -1;
		System.load(libraryPath);
		frequency = queryPerformanceFrequency();
	}
}
