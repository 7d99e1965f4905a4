/*
 * Builds one HTML page in memory and writes it as the only entry, index.html, of a zip. For each
 * report entry it runs a CSV DataExport.Simple into a byte buffer and turns each CSV line into a
 * table row by splitting it on commas. Only the session, time ranges, entries and display mode are
 * kept; the other setters return this and store nothing.
 */
package com.ibm.rational.test.lt.execution.stats.core.internal.export;

import com.ibm.rational.test.lt.execution.stats.core.discovery.IResultsWorkspace;
import com.ibm.rational.test.lt.execution.stats.core.export.HtmlDisplayMode;
import com.ibm.rational.test.lt.execution.stats.core.export.IHtmlReportGenerator;
import com.ibm.rational.test.lt.execution.stats.core.export.ISimpleDataGenerator;
import com.ibm.rational.test.lt.execution.stats.core.export.SourcesConfiguration;
import com.ibm.rational.test.lt.execution.stats.core.report.IStatsReportEntry;
import com.ibm.rational.test.lt.execution.stats.core.report.IStatsReportRegistry;
import com.ibm.rational.test.lt.execution.stats.core.report.ReportKind;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSession;
import com.ibm.rational.test.lt.execution.stats.core.util.SessionSet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The HTML export: a zip holding index.html, a table a report entry (a row a counter, a column a
 * time range, as the simple export gives them).
 */
public class HtmlReportExport implements IHtmlReportGenerator {
	private IStatsSession session;
	private List<Integer> timeRanges = new ArrayList<Integer>();
	/**
	 * Entries build up over calls to either reportEntries method and are never cleared.
	 */
	private final List<IStatsReportEntry> entries = new ArrayList<IStatsReportEntry>();
	private HtmlDisplayMode mode = HtmlDisplayMode.CLASSIC;

	public IHtmlReportGenerator resultsWorkspace(IResultsWorkspace workspace) {
		return this;
	}

	public IHtmlReportGenerator session(IStatsSession s) {
		session = s;
		return this;
	}

	public IHtmlReportGenerator additionalSession(SessionSet sessions) {
		return this;
	}

	public IHtmlReportGenerator timeRangeIndices(List<Integer> indices) {
		timeRanges = indices == null ? new ArrayList<Integer>() : indices;
		return this;
	}

	public IHtmlReportGenerator sources(Map<String, SourcesConfiguration.Configuration> sources) {
		return this;
	}

	public IHtmlReportGenerator reportKind(ReportKind kind) {
		return this;
	}

	public IHtmlReportGenerator reportEntries(String[] ids, IStatsReportRegistry registry) {
		for (String id : ids) {
			IStatsReportEntry e = registry.getEntryById(id);
			// Unknown ids are skipped, and each found entry is expanded by the registry before it
			// is kept.
			if (e != null)
				entries.add(registry.expand(e));
		}
		return this;
	}

	public IHtmlReportGenerator reportEntries(List<IStatsReportEntry> entries) {
		this.entries.addAll(entries);
		return this;
	}

	public IHtmlReportGenerator userId(String userId) {
		return this;
	}

	public IHtmlReportGenerator locale(Locale locale) {
		return this;
	}

	public IHtmlReportGenerator displayMode(HtmlDisplayMode m) {
		mode = m;
		return this;
	}

	public List<IStatsReportEntry> getReportEntries() {
		return entries;
	}

	private static String escape(String s) {
		// The ampersand is replaced first so that the entities added after it are not escaped
		// again.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	}

	public void generateZip(OutputStream output) throws IOException {
		// The display mode name in lower case becomes the body class; for example, CLASSIC gives
		// "classic".
		StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>") //$NON-NLS-1$
				.append(escape(session.getLabel())).append("</title></head><body class=\"").append(mode.name().toLowerCase(Locale.ROOT)).append("\">\n"); //$NON-NLS-1$ //$NON-NLS-2$
		for (IStatsReportEntry e : entries) {
			html.append("<h1>").append(escape(String.valueOf(e.getReport().getTitle()))).append("</h1>\n<table>\n"); //$NON-NLS-1$ //$NON-NLS-2$
			ByteArrayOutputStream csv = new ByteArrayOutputStream();
			ISimpleDataGenerator g = new DataExport.Simple(false);
			// The output returns the same buffer for part 0 and null for the closing call; Simple
			// writes a single part, so the buffer ends up holding the whole CSV.
			g.session(session).reportEntry(e).timeRangeIndices(timeRanges).generate((i, agent, o) -> i == -1 ? null : csv);
			// Decoded as UTF-8 because no encoding is set and Simple defaults to UTF-8; splitting
			// on CRLF drops the trailing empty line.
			for (String line : new String(csv.toByteArray(), StandardCharsets.UTF_8).split("\r\n")) { //$NON-NLS-1$
				html.append("<tr>"); //$NON-NLS-1$
				// A limit of -1 keeps trailing empty cells, so an empty last value still gets a
				// td.
				for (String cell : line.split(",", -1)) //$NON-NLS-1$
					html.append("<td>").append(escape(cell)).append("</td>"); //$NON-NLS-1$ //$NON-NLS-2$
				html.append("</tr>\n"); //$NON-NLS-1$
			}
			html.append("</table>\n"); //$NON-NLS-1$
		}
		html.append("</body></html>\n"); //$NON-NLS-1$
		ZipOutputStream zip = new ZipOutputStream(output);
		zip.putNextEntry(new ZipEntry("index.html")); //$NON-NLS-1$
		zip.write(html.toString().getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
		// finish completes the zip without closing the caller's stream.
		zip.finish();
	}
}
