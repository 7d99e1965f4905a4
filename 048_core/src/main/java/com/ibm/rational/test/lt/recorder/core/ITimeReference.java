package com.ibm.rational.test.lt.recorder.core;

/**
 * Reference clock of a recording session: the native timestamp and wall-clock time taken at its
 * start, and the clock frequency that converts timestamps into milliseconds.
 */
public interface ITimeReference {

	long getClockFrequency();

	long getInitialTimestamp();

	/** @return the wall-clock time (milliseconds) at the initial timestamp. */
	long getInitialTime();

	long toAbsoluteMilliseconds(long timestamp);

	long toAbsoluteTimestamp(long millis);

	long toRelativeMilliseconds(long timestamp);

	long toRelativeTimestamp(long millis);

}
