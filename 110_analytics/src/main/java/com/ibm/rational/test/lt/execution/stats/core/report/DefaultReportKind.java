package com.ibm.rational.test.lt.execution.stats.core.report;

/**
 * The kinds of reports that have default reports (those shipped with the program).
 */
public enum DefaultReportKind {
	REGULAR(ReportKind.REGULAR), COMPARE(ReportKind.COMPARE);

	private final ReportKind reportKind;

	private DefaultReportKind(ReportKind reportKind) {
		this.reportKind = reportKind;
	}

	public ReportKind getReportKind() {
		return reportKind;
	}
}
