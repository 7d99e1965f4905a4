/*
 * Tracks one monitored reading: each update stores the latest value, raises the peak, and keeps a
 * float sum and count to recompute the mean.
 */
package com.ibm.rational.test.lt.kernel.impl;

public class KMonitorCounter {
	
	public int id;
	public String name;
	public long lastValue;
	public long peakValue;
	public float values;
	public int numValues;
	public float avg;
	
	public KMonitorCounter(int id, String name) {
		lastValue = -1;
		this.id = id;
		this.name = name;
	}
	
	public void update(long newValue) {
		lastValue = newValue;
		// Peak starts at 0, so negative readings never raise it.
		if (lastValue > peakValue)
			peakValue = lastValue;
		values += lastValue;
		numValues ++;
		// Updates of 4 then 6 give 10 / 2 = 5.0.
		avg = (values / numValues);
	}
	
	public void reset() {
		lastValue = -1;
		peakValue = 0;
		values = 0;
		numValues = 0;
		avg = 0;
	}
}
