package com.ibm.rational.test.lt.execution.stats.core.export;

import com.ibm.rational.test.lt.execution.stats.core.discovery.IResultsWorkspace;
import com.ibm.rational.test.lt.execution.stats.core.report.IStatsReportEntry;
import com.ibm.rational.test.lt.execution.stats.core.report.IStatsReportRegistry;
import com.ibm.rational.test.lt.execution.stats.core.report.ReportKind;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSession;
import com.ibm.rational.test.lt.execution.stats.core.util.SessionSet;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * An export of reports of a session (and of the sessions that it is compared to) as HTML pages in
 * a zip.
 */
public interface IHtmlReportGenerator {
	IHtmlReportGenerator resultsWorkspace(IResultsWorkspace workspace);

	IHtmlReportGenerator session(IStatsSession session);

	IHtmlReportGenerator additionalSession(SessionSet sessions);

	IHtmlReportGenerator timeRangeIndices(List<Integer> indices);

	IHtmlReportGenerator sources(Map<String, SourcesConfiguration.Configuration> sources);

	IHtmlReportGenerator reportKind(ReportKind kind);

	/** The entries of those ids (the unknown ones left out). */
	IHtmlReportGenerator reportEntries(String[] ids, IStatsReportRegistry registry);

	/** These entries, as they are (their included reports put in their place by the caller). */
	IHtmlReportGenerator reportEntries(List<IStatsReportEntry> entries);

	IHtmlReportGenerator userId(String userId);

	IHtmlReportGenerator locale(Locale locale);

	IHtmlReportGenerator displayMode(HtmlDisplayMode mode);

	List<IStatsReportEntry> getReportEntries();

	void generateZip(OutputStream output) throws IOException;
}
