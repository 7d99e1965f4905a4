/*
 * A plain holder of six int tallies, one per step state, each read and written only through its
 * own getter and setter. No setter changes another tally, and no total is kept, so a caller must
 * set each tally it needs.
 */
package com.ibm.rational.test.lt.report.moeb.unifiedreport;

/**
 * Counts of an iteration's steps by their state.
 */
public class TestStateCount {

	/**
	 * Each tally starts at 0 until set, and the setters take any int, negative included, without
	 * checking.
	 */
	private int success;
	private int failure;
	private int inconclusive;
	private int fatal;
	private int warning;
	private int error;

	public int getSuccess() {
		return success;
	}

	public void setSuccess(int success) {
		this.success = success;
	}

	public int getFailure() {
		return failure;
	}

	public void setFailure(int failure) {
		this.failure = failure;
	}

	public int getInconclusive() {
		return inconclusive;
	}

	public void setInconclusive(int inconclusive) {
		this.inconclusive = inconclusive;
	}

	public int getFatal() {
		return fatal;
	}

	public void setFatal(int fatal) {
		this.fatal = fatal;
	}

	public int getWarning() {
		return warning;
	}

	public void setWarning(int warning) {
		this.warning = warning;
	}

	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}
}
