/*
 * Checked expected expression bounded by EVExpNative minimum and maximum values, with Boolean
 * flags for including each bound.
 */
package com.ibm.rational.testrt.model.testedvariable;

public interface EVExpRange extends EVExpChecked {

	Boolean getIncludeMin();
	
	void setIncludeMin(Boolean value);

	Boolean getIncludeMax();
	
	void setIncludeMax(Boolean value);

	EVExpNative getMin();
	
	void setMin(EVExpNative value);

	EVExpNative getMax();
	
	void setMax(EVExpNative value);

}
