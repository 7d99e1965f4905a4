package com.ibm.rational.test.lt.rqm.adapter.log;

/**
 * The performance requirements of a run, as the result reports them: how many passed, how many
 * failed, and their verdict letter (P, F or I).
 */
public class RPTLogRequirementsInfo {
	private final int passed;
	private final int failed;
	private final String verdict;

	public RPTLogRequirementsInfo(int passed, int failed, String verdict) {
		this.passed = passed;
		this.failed = failed;
		this.verdict = verdict;
	}

	public int getPassed() {
		return passed;
	}

	public int getFailed() {
		return failed;
	}

	public String getVerdict() {
		return verdict;
	}
}
