/*
 * CBBlock holding a single test path string.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.test;

import com.ibm.rational.test.common.models.behavior.CBBlock;

public interface ReferredJavascripts extends CBBlock {
	
	public String getTestPath();

	public void setTestPath(String value);
}
