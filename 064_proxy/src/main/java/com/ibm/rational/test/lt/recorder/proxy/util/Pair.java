/*
 * Holds two values of any types, fixed at construction and read back through getT and getU.
 */
package com.ibm.rational.test.lt.recorder.proxy.util;

/**
 * Two values held together.
 */
public class Pair<T, U> {

	private final T t;
	private final U u;

	public Pair(T t, U u) {
		this.t = t;
		this.u = u;
	}

	public T getT() {
		return t;
	}

	public U getU() {
		return u;
	}
}
