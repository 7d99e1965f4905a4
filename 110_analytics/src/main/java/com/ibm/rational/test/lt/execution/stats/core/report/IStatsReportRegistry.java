package com.ibm.rational.test.lt.execution.stats.core.report;

import com.ibm.rational.test.lt.execution.stats.core.report.model.AbstractStatsReport;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

/**
 * The reports of a kind, by id.
 */
public interface IStatsReportRegistry {
	ReportKind getReportKind();

	Collection<IStatsReportEntry> getEntries(IStatsReportEntryFilter... filters);

	IStatsReportEntry getEntryById(String id);

	/** Adds a user report under a new id. */
	IStatsReportEntry addEntry(String id, AbstractStatsReport report) throws IOException;

	void removeEntry(IStatsReportEntry entry) throws IOException;

	/** The entry with the reports that its report includes put in their place. */
	IStatsReportEntry expand(IStatsReportEntry entry);

	/** Keeps the entries about one of those features. */
	IStatsReportEntryFilter getFeatureFilter(List<String> features);
}
