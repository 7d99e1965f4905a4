package com.ibm.rational.test.lt.execution.results.view.data;

/**
 * A filter of the values that a graphic or data set shows.
 */
public abstract class DataFilter {
	private String name;

	public String getName() {
		return name;
	}
}
