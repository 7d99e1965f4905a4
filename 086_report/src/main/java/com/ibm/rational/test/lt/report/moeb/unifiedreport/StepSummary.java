package com.ibm.rational.test.lt.report.moeb.unifiedreport;

/**
 * Counts of the steps of an iteration or a test, by verdict.
 */
public class StepSummary {

	private int totalSteps;
	private int passedSteps;
	private int failedSteps;

	public int getTotalSteps() {
		return totalSteps;
	}

	public void setTotalSteps(int totalSteps) {
		this.totalSteps = totalSteps;
	}

	public int getPassedSteps() {
		return passedSteps;
	}

	public void setPassedSteps(int passedSteps) {
		this.passedSteps = passedSteps;
	}

	public int getFailedSteps() {
		return failedSteps;
	}

	public void setFailedSteps(int failedSteps) {
		this.failedSteps = failedSteps;
	}
}
