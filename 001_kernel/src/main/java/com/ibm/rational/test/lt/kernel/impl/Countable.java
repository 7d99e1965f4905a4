/*
 * Keeps counters in a map keyed by each counter's name, with every access done under one private
 * lock object, so threads can add, look up, list and reset counters at the same time.
 */
package com.ibm.rational.test.lt.kernel.impl;

import com.ibm.rational.test.lt.kernel.ICountable;
import com.ibm.rational.test.lt.kernel.ICounter;
import com.ibm.rational.test.lt.kernel.util.SmallerFootprintHashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public class Countable implements ICountable {

	private Map<String, ICounter> counters;
	private Object counterLock;
	
	public Countable(){
		counters = Collections.synchronizedMap(new SmallerFootprintHashMap<String,ICounter>());
		counterLock = new Object();
	}
	
	@Override
	public void addCounter(ICounter counter) {
		synchronized (counterLock) {
			// A counter whose name is already in the map replaces the earlier one.
			counters.put(counter.getName(), counter);
		}
	}

	@Override
	public ICounter getCounter(String counter) {
		synchronized (counterLock) {
			return counters.get(counter);
		}
	}

	@Override
	public Iterator<ICounter> getCounters() {
		synchronized (counterLock) {
			// Hands out an iterator over a copied list, so callers can walk it without holding the
			// lock while other threads add counters.
			return new ArrayList<ICounter>(counters.values()).iterator();
		}
	}

	@Override
	public void resetCounters() {
		synchronized (counterLock) {
			Iterator<ICounter> it = getCounters();
			while (it.hasNext()) {
				ICounter counter = it.next();
				counter.reset();
			}
		}
	}
}
