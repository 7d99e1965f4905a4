/*
 * A block that can host substituters and holds an integer delay time plus an integer unit code.
 */
package com.ibm.rational.test.common.models.behavior;

import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;

public interface CBDelay extends CBBlock, SubstituterHost {
	int getDelayTime();
	void setDelayTime(int value);
	int getDelayTimeUnits();
	void setDelayTimeUnits(int value);
}
