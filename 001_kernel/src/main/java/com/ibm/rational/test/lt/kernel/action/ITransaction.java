package com.ibm.rational.test.lt.kernel.action;

/**
 * A Transaction is about semantic properties to do with
 * statstics. It does not add any time calculations.
 */
public interface ITransaction extends IContainer {
	
}
