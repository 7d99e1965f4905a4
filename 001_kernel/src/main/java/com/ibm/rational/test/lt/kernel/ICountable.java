package com.ibm.rational.test.lt.kernel;

import java.util.Iterator;

/**
 * This interface is used by objects which have a list of counters associated with them.
 *
 */
public interface ICountable {

	/**
	 * This is a raw Iterator, so callers must cast each element themselves.
	 */
	Iterator getCounters();
	ICounter getCounter(String name);
	void addCounter(ICounter counter);
	void resetCounters();

}
