/*
 * Tracks the latest timestamp of all elements and of think-time elements, and derives elapsed time
 * from them; -1 marks that none was recorded.
 */
package com.ibm.rational.test.lt.testgen.core.internal.testgen;

public class ThinkTime {
	
	private long lastTimestampOfAllElements = -1;
	private long lastTimestampOfHasThinkTimesElements = -1;
	
	/**
	 * Merges by keeping the larger value of each field; a null argument is ignored.
	 */
	void updateThinkTime(ThinkTime thinkTime) {
		if(thinkTime != null){
			lastTimestampOfAllElements = Math.max(thinkTime.lastTimestampOfAllElements, lastTimestampOfAllElements);
			lastTimestampOfHasThinkTimesElements = Math.max(thinkTime.lastTimestampOfHasThinkTimesElements, lastTimestampOfHasThinkTimesElements);
		}
	}

	void updateLastTimestamp(long ts, boolean withThinkTime) {
		if(withThinkTime)
			lastTimestampOfHasThinkTimesElements = Math.max(lastTimestampOfHasThinkTimesElements, ts);
		lastTimestampOfAllElements = Math.max(lastTimestampOfAllElements, ts);
	}

	long getElapsedTime(long ts){
		if(lastTimestampOfAllElements ==-1 )
			return 0;

		// Example: all=100, think=80; ts=90 gives 90-80=10, ts=70 gives 0, ts=120 gives
		// 120-100=20.
		if(ts<lastTimestampOfAllElements)
			if(ts<lastTimestampOfHasThinkTimesElements)
				return 0;
			else
				return ts - lastTimestampOfHasThinkTimesElements;
		else
			return ts - lastTimestampOfAllElements;
	}
}
