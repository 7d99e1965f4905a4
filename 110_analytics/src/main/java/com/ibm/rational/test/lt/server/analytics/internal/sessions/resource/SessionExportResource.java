/*
 * Serves a session's statistics as downloads over JAX-RS: CSV or JSON exports streamed straight
 * into the response, and HTML report exports done in two requests. The CSV and JSON endpoints
 * share one path. It looks up the report entry, chooses a plain or zip response, and leaves all
 * generation to a StreamingOutput that runs when the container writes the body. For zip output,
 * the generators write into a temporary directory, which is then compressed into the response and
 * deleted. HTML export writes a zip to a file that ExportManager tracks under an id and returns
 * that id; a later download call streams the file and tells the manager to forget the id.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.resource;

import com.hcl.products.onetest.serialization.jaxrs.ProvidersUtil;
import com.hcl.test.serialization.spec.annotation.Deserializer;
import com.ibm.rational.test.lt.execution.stats.core.discovery.IReportsWorkspace;
import com.ibm.rational.test.lt.execution.stats.core.discovery.IResultsWorkspace;
import com.ibm.rational.test.lt.execution.stats.core.export.ExportedFilenamePattern;
import com.ibm.rational.test.lt.execution.stats.core.export.HtmlDisplayMode;
import com.ibm.rational.test.lt.execution.stats.core.export.IFullDataGenerator;
import com.ibm.rational.test.lt.execution.stats.core.export.IHtmlReportGenerator;
import com.ibm.rational.test.lt.execution.stats.core.export.ISimpleDataGenerator;
import com.ibm.rational.test.lt.execution.stats.core.export.ISplittableOutput;
import com.ibm.rational.test.lt.execution.stats.core.export.SessionExport;
import com.ibm.rational.test.lt.execution.stats.core.export.SourcesConfiguration;
import com.ibm.rational.test.lt.execution.stats.core.export.SplitFileOutputStream;
import com.ibm.rational.test.lt.execution.stats.core.internal.util.ZipUtility;
import com.ibm.rational.test.lt.execution.stats.core.report.IStatsReportEntry;
import com.ibm.rational.test.lt.execution.stats.core.report.IStatsReportRegistry;
import com.ibm.rational.test.lt.execution.stats.core.report.ReportKind;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSession;
import com.ibm.rational.test.lt.execution.stats.core.util.SessionSet;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipOutputStream;

import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.StreamingOutput;

public class SessionExportResource {

	/**
	 * Pairs each data export format with the file extension used for the attachment name and for
	 * split files, and with the content type sent when the output is not zipped.
	 */
	enum ExportMode {
		CSV(".csv", "application/csv"),
		JSON(".json", "application/json");
		
		private final String fileExtension;
		private final String contentType;

		private ExportMode(String fileExtension, String contentType) {
			this.fileExtension = fileExtension;
			this.contentType = contentType;
		}
		
		public String getFileExtension() {
			return fileExtension;
		}
		
		public String getContentType() {
			return contentType;
		}
	}

	// JAX-RS 1.1 (Wink) names no Content-Disposition header
	private static final String CONTENT_DISPOSITION = "Content-Disposition"; //$NON-NLS-1$
	/**
	 * The caller appends the file name to this prefix, for example the session short id plus
	 * ".csv".
	 */
	private static final String ATTACHMENT_FILENAME = "attachment; filename="; //$NON-NLS-1$

	private final IStatsSession session;

	private final IResultsWorkspace resultsWorkspace;

	private final IReportsWorkspace reportsWorkspace;

	public SessionExportResource(IStatsSession session, IResultsWorkspace resultsWorkspace, IReportsWorkspace reportsWorkspace) {
		this.session = session;
		this.resultsWorkspace = resultsWorkspace;
		this.reportsWorkspace = reportsWorkspace;
	}

	/**
	 * Query parameters default to a full export in the default encoding, with a split size of 250
	 * used only when split_output is set; all work is delegated with ExportMode.CSV.
	 */
	@GET
	@Path("csv")
	@Produces({ "application/csv", "application/zip" })
	public Response getCSV(final @Context HttpHeaders headers,
			@DefaultValue("full") @QueryParam("export_type") final String export_type,
			@DefaultValue("default") @QueryParam("encoding") final String encoding,
			@QueryParam("report_id") final String report_id,
			@QueryParam("report_kind") final String report_kind,
			@QueryParam("time_range") final List<Integer> timeRanges,
			@QueryParam("per_instance") final boolean per_instance,
			@QueryParam("per_agent") final boolean per_agent,
			@QueryParam("onefile_peragent") final boolean onefile_per_agent,
			@QueryParam("split_output") final boolean split_output,
			@DefaultValue("250") @QueryParam("split_output_size") final int split_output_size) {
		return getCSVorJSON(headers, export_type, encoding, report_id, report_kind, timeRanges,
				per_instance, per_agent, onefile_per_agent, split_output, split_output_size, ExportMode.CSV);
	}

	/**
	 * Takes the same parameters and defaults as getCSV; only the mode passed on differs, and the
	 * mode picks the extension, the content type and the generator.
	 */
	@GET
	@Path("json")
	@Produces({ "application/json", "application/zip" })
	public Response getJSON(final @Context HttpHeaders headers,
			@DefaultValue("full") @QueryParam("export_type") final String export_type,
			@DefaultValue("default") @QueryParam("encoding") final String encoding,
			@QueryParam("report_id") final String report_id,
			@QueryParam("report_kind") final String report_kind,
			@QueryParam("time_range") final List<Integer> timeRanges,
			@QueryParam("per_instance") final boolean per_instance,
			@QueryParam("per_agent") final boolean per_agent,
			@QueryParam("onefile_peragent") final boolean onefile_per_agent,
			@QueryParam("split_output") final boolean split_output,
			@DefaultValue("250") @QueryParam("split_output_size") final int split_output_size) {
		return getCSVorJSON(headers, export_type, encoding, report_id, report_kind, timeRanges,
				per_instance, per_agent, onefile_per_agent, split_output, split_output_size, ExportMode.JSON);
	}
	
	/**
	 * Headers are built at once but the export runs later: the report lookup and the NOT_FOUND
	 * check happen during the request, while generation happens inside the StreamingOutput as the
	 * body is written.
	 */
	@SuppressWarnings("resource")
	private Response getCSVorJSON(final HttpHeaders headers, final String export_type, final String encoding, final String report_id,
			final String report_kind, final List<Integer> timeRanges, final boolean per_instance,
			final boolean per_agent, final boolean onefile_per_agent, final boolean split_output, 
			final int split_output_size, final ExportMode mode) {
		// REGULAR is passed to fromId as the fallback kind for the report_kind value.
		IStatsReportRegistry reportRegistry = reportsWorkspace.getReportRegistry(ReportKind.fromId(report_kind, ReportKind.REGULAR));
		final IStatsReportEntry entry = reportRegistry.getEntryById(report_id);
		if (entry == null)
			throw new WebApplicationException(Response.Status.NOT_FOUND);
		// The expanded entry, not the looked-up one, is the one handed to the generators and to
		// SplitFileOutputStream.
		final IStatsReportEntry exportedEntry = reportRegistry.expand(entry);
		// A zip is used when the export can produce several files: a full export split into parts,
		// or one file per agent. Example: export_type=simple with split_output=true and
		// per_agent=false gives a single plain file, because splitting only counts for full
		// exports.
		boolean useZip = ((export_type.equals("full") && split_output) || (per_agent && onefile_per_agent));
		Response.ResponseBuilder response = Response.ok();
		if (useZip) {
			response.header(CONTENT_DISPOSITION,
					ATTACHMENT_FILENAME + session.getShortId() + ".zip");
			response.header(HttpHeaders.CONTENT_TYPE, "application/zip");
		} else {
			response.header(CONTENT_DISPOSITION,
					ATTACHMENT_FILENAME + session.getShortId() + mode.getFileExtension());
			response.header(HttpHeaders.CONTENT_TYPE, mode.getContentType());
		}
		final IStatsSession statsSession = session;
		response.entity(new StreamingOutput() {

			@Override
			public void write(OutputStream output) throws IOException {
				OutputStream out = null;
				java.nio.file.Path tempDir = null;
				try {
					ISplittableOutput splitStream = null;
					if (useZip) {
						// In zip mode SplitFileOutputStream writes each file into the temp
						// directory, and splitting into parts is requested there only for full
						// exports.
						tempDir = Files.createTempDirectory("RPTExport_"); //$NON-NLS-1$
						splitStream = new SplitFileOutputStream(exportedEntry, statsSession, tempDir.toFile(),
								export_type, export_type.equals("full") && split_output, 
								mode.getFileExtension(), new ExportedFilenamePattern());
					} else {
						// Without a zip, every part the generator asks for maps to the response
						// stream itself; out keeps a reference to it so the finally block closes
						// it.
						out = output;
						splitStream = new OutputStreamSplit(out);
					}
					Locale locale = ProvidersUtil.getPreferredLocale(headers);
					if (export_type.equals("full")) {
						IFullDataGenerator generator = null;
						if (mode == ExportMode.JSON) {
							generator = SessionExport.createFullJsonGenerator();
						} else {
							generator = SessionExport.createFullCSVGenerator();
						}
						// splitOutput receives 0 when splitting is off, and otherwise the
						// requested size, 250 by default.
						generator.session(statsSession)
							.reportEntry(exportedEntry)
							.timeRangeIndices(timeRanges)
							.encoding(encoding)
							.locale(locale)
							.includeInstances(per_instance)
							.splitOutput(split_output ? split_output_size : 0)
							.perSource(per_agent)
							.oneFilePerSource(onefile_per_agent)
							.generate(splitStream);
					} else if (export_type.equals("simple")) {
						// Simple exports take no split size; apart from that, the builder calls
						// match the full branch.
						ISimpleDataGenerator generator = null;
						if (mode == ExportMode.JSON) {
							generator = SessionExport.createSimpleJsonGenerator();
						} else {
							generator = SessionExport.createSimpleCSVGenerator();
						}
						generator.session(statsSession)
							.reportEntry(exportedEntry)
							.timeRangeIndices(timeRanges)
							.encoding(encoding)
							.locale(locale)
							.includeInstances(per_instance)
							.perSource(per_agent)
							.oneFilePerSource(onefile_per_agent)
							.generate(splitStream);
					} else {
						// The finally block still removes the temp directory if one was created
						// before this point.
						throw new IllegalArgumentException("Unsupported export type " + export_type);
					}
					// Compression starts only after the generator has written every file into
					// tempDir. out becomes the zip stream, so the finally block closes it, and
					// closing a ZipOutputStream also closes the response stream beneath it.
					if (useZip) {
						out = new ZipOutputStream(output);
						ZipUtility.compressDirectory(tempDir, (ZipOutputStream) out, true);
					}
				} finally {
					// out is null if setup failed before it was assigned; otherwise closing it
					// ends the response in either mode.
					if (out != null)
						out.close();
					// Temp cleanup runs even when generation or compression throws.
					if (tempDir != null)
						deleteRecursively(tempDir.toFile());
				}
			}
		});
		return response.build();
	}
	
	
	/**
	 * Children are deleted depth first so each directory is empty before its own delete; listFiles
	 * returns null for a plain file, which ends the recursion.
	 */
	private static void deleteRecursively(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children)
				deleteRecursively(child);
		}
		file.delete();
	}

	/**
	 * Ignores split requests and hands back the one response stream for every part and every
	 * agent.
	 */
	private static class OutputStreamSplit implements ISplittableOutput {

		private OutputStream _output;
		
		// Single output for the whole report
		public OutputStreamSplit(OutputStream out) {
			_output = out;
		}
		
		@Override
		public OutputStream split(int index, String agent, OutputStream output) throws IOException {
			// -1 marks the end of the export
			if (index == -1) {
				// On the end marker only the stream passed in is closed and returned. For any
				// other index the shared stream is returned and is not closed here; getCSVorJSON
				// closes it in its finally block.
				if (output != null)
					output.close();
				return output;
			}
			return _output;
		}
		
	}

	/**
	 * First half of the HTML export: writes the report zip to a file registered with ExportManager
	 * and returns its id for download. Returns null, and releases the id, when the generator holds
	 * no report entries or writing fails.
	 */
	@POST
	@Path("html")
	@Consumes({ "application/json", "application/xml", "text/xml" })
	@Produces("text/plain")
	public String exportHTML(final @Context HttpHeaders headers,
			@QueryParam("report_kind") final String report_kind,
			@QueryParam("report_id") final List<String> reportId,
			@QueryParam("time_range") final List<Integer> timeRanges,
			@DefaultValue("") @QueryParam("userId") final String userId,
			@QueryParam("display") final String displayMode,
			@QueryParam("session_path") final List<String> sessionSet,
			@Deserializer SourcesConfiguration sources)
			throws IOException {
		ReportKind kind = ReportKind.fromId(report_kind, ReportKind.REGULAR);
		final IStatsReportRegistry reportRegistry = 
		        reportsWorkspace.getReportRegistry(kind);
		// The session_path values form an extra session set that is passed to the generator
		// alongside this resource's session.
		final SessionSet builtSessionSet = SessionSet.buildFromIds(sessionSet);
		// Only the value "print" selects PRINT; null or any other value keeps CLASSIC.
		HtmlDisplayMode mode = HtmlDisplayMode.CLASSIC;
		if (displayMode != null && displayMode.equals("print"))
			mode = HtmlDisplayMode.PRINT;
			final String exportId = ExportManager.INSTANCE.assignId();
			final File tmpfile = ExportManager.INSTANCE.getFile(exportId);
			// Configurations are keyed by their id; when two share an id, the later one in the
			// list replaces the earlier.
			Map<String, SourcesConfiguration.Configuration> config = new HashMap<>();
			for (SourcesConfiguration.Configuration configuration : sources.configurations) {
				config.put(configuration.id, configuration);
			}
			// An empty userId, which is the default, is passed on as null.
			IHtmlReportGenerator writer = SessionExport.createHtmlReportGenerator()
					.resultsWorkspace(resultsWorkspace)
					.session(session)
					.additionalSession(builtSessionSet)
					.timeRangeIndices(timeRanges)
					.sources(config)
					.reportKind(kind)
					.reportEntries(reportId.toArray(new String[0]), reportRegistry)
					.userId(userId.isEmpty() ? null : userId)
					.locale(ProvidersUtil.getPreferredLocale(headers))
					.displayMode(mode);
			// When the generator holds no report entries, nothing is written and the reserved id
			// is forgotten.
			if (writer.getReportEntries().isEmpty()) {
				ExportManager.INSTANCE.forget(exportId);
				return null;
			}
			// Try-with-resources closes the file before the id is returned, so a later download
			// reads a finished zip.
			try (FileOutputStream output = new FileOutputStream(tmpfile)) {
				writer.generateZip(output);
			} catch(IOException e) {
				ExportManager.INSTANCE.forget(exportId);
				return null;
			}
			return exportId;
	}
	
	/**
	 * Second half of the HTML export: streams the zip registered under id. An id with no file
	 * gives NOT_FOUND.
	 */
	@GET
	@Path("download")
	@Produces({ "application/octet-stream", "application/zip" })
	public Response download(@QueryParam("file") final String id) {
		final File file = ExportManager.INSTANCE.getFile(id);
		if (file == null)
			throw new WebApplicationException(Response.Status.NOT_FOUND);
		return Response
				.ok()
				.header(CONTENT_DISPOSITION,
						ATTACHMENT_FILENAME + "RPTHTMLExport.zip")
				.header(HttpHeaders.CONTENT_TYPE,
						"application/zip")
				.entity(new StreamingOutput() {

					@Override
					public void write(OutputStream output) throws IOException {
						// Copies the file to the response in chunks of up to 8192 bytes.
						try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(file))) {
							int len = 0;
							byte[] buffer = new byte[8192];
							while ((len = in.read(buffer)) != -1) {
								if (len < 1024) {
									output.write(buffer, 0, len);
									break;
								} else {
									output.write(buffer, 0, len);
								}
							}
						} finally {
							// The id is forgotten whether or not the copy succeeded.
							ExportManager.INSTANCE.forget(id);
						}
					}
				}).build();
	}

}
