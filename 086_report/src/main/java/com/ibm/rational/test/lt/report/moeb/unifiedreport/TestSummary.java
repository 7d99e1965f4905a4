/*
 * Holds three separate int counts, each with its own getter and setter. Setting one never changes
 * another, so totalTests is not worked out from passed plus failed.
 */
package com.ibm.rational.test.lt.report.moeb.unifiedreport;

/**
 * Counts of the tests that a compound test holds, by verdict.
 */
public class TestSummary {

	/**
	 * All three counts start at 0 until set.
	 */
	private int totalTests;
	private int passedTests;
	private int failedTests;

	public int getTotalTests() {
		return totalTests;
	}

	public void setTotalTests(int totalTests) {
		this.totalTests = totalTests;
	}

	public int getPassedTests() {
		return passedTests;
	}

	public void setPassedTests(int passedTests) {
		this.passedTests = passedTests;
	}

	public int getFailedTests() {
		return failedTests;
	}

	public void setFailedTests(int failedTests) {
		this.failedTests = failedTests;
	}
}
