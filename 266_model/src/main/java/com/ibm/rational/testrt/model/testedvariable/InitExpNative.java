/*
 * Simple initialize expression that carries a native expression string.
 */
package com.ibm.rational.testrt.model.testedvariable;

public interface InitExpNative extends InitExpSimple {

	String getNativeExpression();
	
	void setNativeExpression(String value);

}
