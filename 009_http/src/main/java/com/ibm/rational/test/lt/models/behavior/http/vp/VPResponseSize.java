package com.ibm.rational.test.lt.models.behavior.http.vp;

import com.ibm.rational.test.lt.models.behavior.lttest.VerificationPoint;

/**
 * Verifies the size of a response: equal to a value, or within limits (by the match type).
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
