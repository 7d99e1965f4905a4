/*
 * Declares a loop block that hosts child elements and holds an iteration count and pacing
 * settings: an enable flag, a rate with its period, an initial-delay flag and a
 * random-distribution flag.
 */
package com.ibm.rational.test.lt.models.behavior.lttest;

import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;

public interface LTLoop extends LTBlock, CBElementHost {
	
	int getIterations();
	void setIterations(int value);
	
	boolean isEnablePacing();
	void setEnablePacing(boolean value);
	
	long getPacingRate();
	void setPacingRate(long value);
	
	long getPacingRatePeriod();
	void setPacingRatePeriod(long value);
	
	boolean isInitialDelay();
	void setInitialDelay(boolean value);
	
	boolean isRandomDistribution();
	void setRandomDistribution(boolean value);
}
