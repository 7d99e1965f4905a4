/*
 * A call-match kind with Integer minimum and maximum bounds.
 */
package com.ibm.rational.testrt.model.stub;

public interface CallRange extends ICallMatch {
	
	Integer getMin();

	void setMin(Integer value);

	Integer getMax();

	void setMax(Integer value);
}
