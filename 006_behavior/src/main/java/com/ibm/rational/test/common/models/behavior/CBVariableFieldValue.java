package com.ibm.rational.test.common.models.behavior;


public interface CBVariableFieldValue extends CBBlock {
	String getFieldName();
	void setFieldName(String value);
	Object getFieldValue();
	void setFieldValue(Object value);
}
