/*
 * A list element proxy that restates its supertype's href getter and setter.
 */
package com.ibm.rational.test.common.models.behavior.cbdata;

import com.ibm.rational.test.common.models.behavior.CBListElementProxy;

public interface ArbitraryInputProxy extends CBListElementProxy {
	String getHref();
	void setHref(String value);
}
