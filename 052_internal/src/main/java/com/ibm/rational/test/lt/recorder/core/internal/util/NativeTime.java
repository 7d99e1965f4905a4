/*
 * Supplies timestamps and their tick rate from a native performance counter in a library loaded
 * from the given path. getBestTime and getFrequency use that counter and its frequency, falling
 * back to System.nanoTime at 1,000,000,000 ticks per second only when the native frequency query
 * returned -1.
 */
package com.ibm.rational.test.lt.recorder.core.internal.util;

import com.ibm.rational.test.lt.recorder.core.IRecorderLog;

public class NativeTime {
	static public final String recorderCoreLibraryPathPropertyName = "recorderCoreLibraryPathPropertyName";
	static public final String recorderCore32BitsClock = "recorderCore32BitsClock";

	private static final native boolean setenv(String name, String value);
	private static final native long queryPerformanceCounter();
	private static final native long queryPerformanceFrequency();
	private long frequency = -1;

	public long getBestTime() {
		if(frequency != -1) {
			return queryPerformanceCounter();
		}
		return System.nanoTime();
	}

	public long getFrequency() {
		if(frequency != -1)
			return frequency;
		return 1000000000l;
	}

	public NativeTime(String libraryPath, IRecorderLog log)
	{
		System.load(libraryPath);
		frequency = queryPerformanceFrequency();
		// When the recorderCore32BitsClock system property is set, the same-named environment
		// variable is set natively to true; a failure is only logged.
		if(System.getProperty(recorderCore32BitsClock) != null) {
			synchronized(this) {
				boolean ret = setenv(recorderCore32BitsClock, "true");
				if(ret == false) log.logError("Setting recorderCore32BitsClock environment variable failed");
			}
		}
	}
}
