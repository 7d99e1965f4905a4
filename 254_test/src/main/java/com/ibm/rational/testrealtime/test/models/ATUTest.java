package com.ibm.rational.testrealtime.test.models;

/**
 * A test of a service of a C test script (.ptu).
 */
public class ATUTest {

	private ATUService service;
	private String name;

	public ATUTest(ATUService service) {
		this.service = service;
	}

	public ATUService getService() {
		return service;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
