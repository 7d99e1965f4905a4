/*
 * Holds two values, each of its own type, fixed once built, so that a method can return both at
 * once.
 */
package com.ibm.rational.transformation.common.utils;

/**
 * Two values handed back together.
 */
public class Pair<First, Second> {

	private final First first;
	private final Second second;

	public Pair(First first, Second second) {
		this.first = first;
		this.second = second;
	}

	public First getFirst() {
		return first;
	}

	public Second getSecond() {
		return second;
	}
}
