package com.ibm.rational.test.lt.execution.results.view;

/**
 * A report: a named set of views of a run's counters.
 */
public class ViewSet {
	private final String name;

	public ViewSet(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
