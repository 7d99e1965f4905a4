/*
 * Each filter compares one boolean property of an entry with the wanted value; a null Boolean
 * argument throws NullPointerException only when the filter is applied, not when it is built.
 */
package com.ibm.rational.test.lt.execution.stats.core.report;

/**
 * Which report entries a listing keeps.
 */
public interface IStatsReportEntryFilter {
	boolean accept(IStatsReportEntry entry);

	static IStatsReportEntryFilter onlyHidden(Boolean hidden) {
		return e -> e.isHidden() == hidden.booleanValue();
	}

	static IStatsReportEntryFilter _default(Boolean isDefault) {
		return e -> e.isDefaultEntry() == isDefault.booleanValue();
	}

	static IStatsReportEntryFilter user(Boolean isUser) {
		return e -> e.isUserReport() == isUser.booleanValue();
	}
}
