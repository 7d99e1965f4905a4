/*
 * Expected expression addressing one field through a String field ID.
 */
package com.ibm.rational.testrt.model.testedvariable;

public interface EvExpOneField extends EVExpToField {

	String getFieldID();
	
	void setFieldID(String value);

}
