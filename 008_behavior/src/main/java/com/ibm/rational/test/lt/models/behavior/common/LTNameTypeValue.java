package com.ibm.rational.test.lt.models.behavior.common;

/** A name/value pair that also carries a data type and a property id. */
public interface LTNameTypeValue extends LTNameValuePair {
	String getDataType();

	void setDataType(String value);

	String getPropertyId();

	void setPropertyId(String value);
}
