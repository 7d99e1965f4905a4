package com.ibm.rational.test.lt.report.moeb.unifiedreport;

/**
 * The unified report: the execution's summary and its tests.
 */
public class UnifiedReportJson {

	private Summary summary;
	private Test[] test;

	public Summary getSummary() {
		return summary;
	}

	public void setSummary(Summary summary) {
		this.summary = summary;
	}

	public Test[] getTest() {
		return test;
	}

	public void setTest(Test[] test) {
		this.test = test;
	}
}
