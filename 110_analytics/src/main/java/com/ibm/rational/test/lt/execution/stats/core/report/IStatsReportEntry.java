package com.ibm.rational.test.lt.execution.stats.core.report;

import com.ibm.rational.test.lt.execution.stats.core.report.model.AbstractStatsReport;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptorLabelProvider;

import java.io.IOException;
import java.util.Locale;

/**
 * A report of a registry: a default one (shipped, which a user report may replace) or a user one.
 */
public interface IStatsReportEntry {
	String getId();

	/** The features whose counters it shows. */
	java.util.Set<String> getFeatures();

	boolean isHidden();

	boolean isDefaultEntry();

	boolean isUserReport();

	/** The user report if any, else the default one. */
	AbstractStatsReport getReport() throws IOException;

	/** Sets (null: removes) the user report. */
	void setReport(AbstractStatsReport report) throws IOException;

	IDescriptorLabelProvider getLabelProvider(Locale locale);
}
