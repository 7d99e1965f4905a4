package com.ibm.rational.test.lt.models.behavior.http;

/**
 * A header of a request or of a response: its name is the element's name, its value this one.
 */
public interface HTTPHeader extends HTTPBlock {

	String getValue();

	void setValue(String value);
}
