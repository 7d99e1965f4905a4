/*
 * A loop block that hosts child elements, substituters and sync points and can be exported; it
 * carries pacing settings (an on flag, a long rate and period, initial-delay and
 * random-distribution flags), a saved loop condition, a second condition for the editor, and a
 * finish-iteration-before-stop flag.
 */
package com.ibm.rational.test.common.models.behavior;

import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopCondition;

public interface CBLoop extends CBBlock, CBElementHost, SubstituterHost, CBSyncPointHost, IExportElement {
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
	CBLoopCondition getLoopCondition();
	void setLoopCondition(CBLoopCondition value);
	/** @return the condition that the editor shows and edits for the loop (not saved with the test) */
	CBLoopCondition getInitialValue();
	void setInitialValue(CBLoopCondition value);
	boolean isFinishLoopIterationBeforeStop();
	void setFinishLoopIterationBeforeStop(boolean value);
}
