/*
 * Converts between raw clock ticks and milliseconds, given a tick frequency and an initial
 * timestamp that acts as the origin. The absolute conversions shift by the initial timestamp and
 * then use the relative ones.
 */
package com.ibm.rational.test.lt.recorder.core.internal;

import com.ibm.rational.test.lt.recorder.core.ITimeReference;

import java.io.Serializable;

public class TimeReference implements ITimeReference, Serializable {

	private static final long serialVersionUID = 4887660864365694142L;
	private final long initialTimestamp;
	private final long clockFrequency;
	/**
	 * Stored only for getInitialTime and not used by any conversion here; it stays 0 until
	 * setInitialTime is called.
	 */
	private long initialTime;

	public TimeReference(long initialTimestamp, long clockFrequency) {
		this.initialTimestamp = initialTimestamp;
		this.clockFrequency = clockFrequency;
	}
	
	public void setInitialTime(long initialTime) {
		this.initialTime = initialTime;
	}

	@Override
	public long getClockFrequency() {
		return clockFrequency;
	}
	
	@Override
	public long getInitialTimestamp() {
		return initialTimestamp;
	}

	@Override
	public long toAbsoluteMilliseconds(long timestamp) {
		return toRelativeMilliseconds(timestamp - initialTimestamp);
	}
	
	@Override
	public long toAbsoluteTimestamp(long millis) {
		return toRelativeTimestamp(millis) + initialTimestamp;
	}
	
	@Override
	public long toRelativeMilliseconds(long timestamp) {
		// Multiplies before dividing so that precision is kept, then truncates. With frequency
		// 1,000,000 and 2,500,999 ticks, the result is 2500 ms.
		return (timestamp * 1000) / clockFrequency;
	}
	
	@Override
	public long toRelativeTimestamp(long millis) {
		return (millis * clockFrequency) / 1000;
	}

	@Override
	public long getInitialTime() {
		return initialTime;
	}

}
