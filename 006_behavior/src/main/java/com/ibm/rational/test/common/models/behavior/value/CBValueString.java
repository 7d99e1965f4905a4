/*
 * A value holding one string, read and set through getValue/setValue.
 */
package com.ibm.rational.test.common.models.behavior.value;


public interface CBValueString extends CBValue {
	String getValue();
	void setValue(String value);
}
