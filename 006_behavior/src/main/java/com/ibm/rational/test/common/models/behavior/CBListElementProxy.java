/*
 * An action that stores a reference as an href string.
 */
package com.ibm.rational.test.common.models.behavior;


public interface CBListElementProxy extends CBAction {
	String getHref();
	void setHref(String value);
}
