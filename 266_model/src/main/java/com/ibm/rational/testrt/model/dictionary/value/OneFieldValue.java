/*
 * ToFieldValue subtype that stores one field identifier as a string attribute.
 */
package com.ibm.rational.testrt.model.dictionary.value;

public interface OneFieldValue extends ToFieldValue
{
	String getFieldID();

	void setFieldID(String value);
}
