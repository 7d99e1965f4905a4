package com.ibm.rational.test.lt.core.websocket.model.vp;

import com.ibm.rational.test.lt.models.behavior.lttest.VerificationPoint;

/**
 * Verifies the size of a received WebSocket frame: equal to the value, at least or at most it,
 * between the lower and upper limits, or within a percentage of the value.
 */
public interface VPResponseSize extends VerificationPoint {

	VPMatchType getMatchType();

	void setMatchType(VPMatchType value);

	long getValue();

	void setValue(long value);

	long getUpperLimit();

	void setUpperLimit(long value);

	long getLowerLimit();

	void setLowerLimit(long value);
}
