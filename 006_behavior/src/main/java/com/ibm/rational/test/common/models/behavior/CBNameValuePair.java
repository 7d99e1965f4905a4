/*
 * An action element that adds a single editable string value.
 */
package com.ibm.rational.test.common.models.behavior;


public interface CBNameValuePair extends CBActionElement {
	String getValue();
	void setValue(String value);
}
