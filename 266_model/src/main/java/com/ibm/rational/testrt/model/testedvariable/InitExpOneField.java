/*
 * To-field initialize expression addressing one field by String ID.
 */
package com.ibm.rational.testrt.model.testedvariable;

public interface InitExpOneField extends InitExpToField {

	String getFieldID();
	
	void setFieldID(String value);

}
