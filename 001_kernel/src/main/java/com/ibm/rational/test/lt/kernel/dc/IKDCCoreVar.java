/*
 * Variable holding an Object value, set from a string after init.
 */
package com.ibm.rational.test.lt.kernel.dc;

public interface IKDCCoreVar {
	/**
	 * Performs State initialization
	 */
	void init();
	Object getValue();
	void setValue(String val);
}
