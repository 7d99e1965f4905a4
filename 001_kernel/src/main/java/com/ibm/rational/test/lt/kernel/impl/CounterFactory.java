package com.ibm.rational.test.lt.kernel.impl;

import com.ibm.rational.test.lt.kernel.ICounter;
import com.ibm.rational.test.lt.kernel.ICounterFactory;

/**
 * An implementation of ICounterFactory
 * 
 */
public class CounterFactory implements ICounterFactory {

	/**
	 * Builds a new CounterFactory
	 */
	public CounterFactory() {
		super();
	}

	/**
	 * Returns a new ICounter implementation
	 * 
	 * @return a new ICounter implementation
	 */
	public ICounter getCounter() {
		// Each call returns a new Counter that is already reset and still has its default name.
		return new Counter();
	}
}
