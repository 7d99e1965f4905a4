/*
 * An action holding a long duration measured in a CBTimeUnit.
 */
package com.ibm.rational.test.common.models.behavior;


public interface CBTime extends CBAction {
	long getDuration();
	void setDuration(long value);
	CBTimeUnit getUnit();
	void setUnit(CBTimeUnit value);
}
