/*
 * Checked expected expression that carries a native expression string.
 */
package com.ibm.rational.testrt.model.testedvariable;

public interface EVExpNative extends EVExpChecked {

	String getNativeExpression();
	
	void setNativeExpression(String value);

}
