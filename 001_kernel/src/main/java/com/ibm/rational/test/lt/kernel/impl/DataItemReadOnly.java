package com.ibm.rational.test.lt.kernel.impl;

/**
 * 
 * This is an abstract implementation of the DataItem class that is read only. 
 * DataItemReadOnly is declared abstract so that it can not be instantiated.
 *
 */

public abstract class DataItemReadOnly extends DataItem implements Cloneable 
{

	/**
	 * Object.clone makes a shallow field copy. Implementing Cloneable lets it succeed.
	 */
	public Object clone() throws CloneNotSupportedException {
		
		return super.clone();
	}
}
