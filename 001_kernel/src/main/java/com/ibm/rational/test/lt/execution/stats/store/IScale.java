package com.ibm.rational.test.lt.execution.stats.store;

/**
 * The intervals of paced data, and how they are read at another pace.
 */
public interface IScale {
	/** ms */
	long getPace();

	/**
	 * Reading intervals from to (excluded) as at most points intervals: each new interval then
	 * covers getRatio() of the old ones.
	 */
	IRescale createRescale(long from, long to, int points);

	interface IRescale {
		long getFrom();

		long getTo();

		/** How many intervals of the scale make one. */
		int getRatio();
	}
}
