/*
 * Value holding a native expression string, read and set through one attribute.
 */
package com.ibm.rational.testrt.model.dictionary.value;

public interface NativeValue extends ClassicValue
{
	String getNativeExpression();

	void setNativeExpression(String nativeExpression);
}
