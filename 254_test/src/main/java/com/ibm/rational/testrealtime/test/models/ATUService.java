package com.ibm.rational.testrealtime.test.models;

import java.util.LinkedList;
import java.util.List;

/**
 * A service of a C test script (.ptu), as the script's tags list it, with its tests.
 */
public class ATUService {

	private String name;
	private List<ATUTest> tests = new LinkedList<ATUTest>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void addTest(ATUTest test) {
		tests.add(test);
	}

	/** @return the service's tests, in the order they were added */
	public List<ATUTest> getTests() {
		return tests;
	}
}
