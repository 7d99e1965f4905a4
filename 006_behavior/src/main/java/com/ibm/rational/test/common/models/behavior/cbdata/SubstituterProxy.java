/*
 * Test action that holds only an href string.
 */
package com.ibm.rational.test.common.models.behavior.cbdata;

import com.ibm.rational.test.common.models.behavior.CBAction;

public interface SubstituterProxy extends CBAction {
	String getHref();
	void setHref(String value);
}
