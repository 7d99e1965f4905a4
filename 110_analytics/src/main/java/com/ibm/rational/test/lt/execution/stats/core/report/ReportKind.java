package com.ibm.rational.test.lt.execution.stats.core.report;

/**
 * The kinds of reports: those of a performance run, and those comparing runs.
 */
public enum ReportKind {
	REGULAR("regular"), //$NON-NLS-1$
	COMPARE("compare"); //$NON-NLS-1$

	private final String id;

	private ReportKind(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/** The kind of that id, else the default (which may be null). */
	public static ReportKind fromId(String id, ReportKind defaultKind) {
		for (ReportKind k : values()) {
			if (k.id.equals(id))
				return k;
		}
		return defaultKind;
	}
}
