package com.ibm.rational.test.common.models.behavior;


public interface CBVariableFieldValue extends CBBlock {
	String getFieldName();
	void setFieldName(String value);
	Object getFieldValue();
	void setFieldValue(Object value);

	/** @return the field's value as text, null when it has none */
	default String getDataValue() {
		Object value = getFieldValue();
		return value == null ? null : value.toString();
	}
}
