/*
 * Exposes one statistics session over JAX-RS in three ways. The CSV and JSON endpoints share
 * getCSVorJSON, which finds a report entry, sets the download headers and returns a streaming
 * entity. That entity runs a generator into the response, or into a temporary directory that is
 * then zipped into the response. For HTML, exportHTML writes a zip to a file held under an
 * ExportManager id and returns that id; download then streams that file and releases the id, so
 * the two calls must come in that order.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.resource;

import com.hcl.test.serialization.spec.annotation.Deserializer;
import com.ibm.rational.test.lt.execution.stats.core.discovery.IReportsWorkspace;
import com.ibm.rational.test.lt.execution.stats.core.discovery.IResultsWorkspace;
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
import com.ibm.rational.test.lt.server.analytics.providers.ProvidersUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipOutputStream;

import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.StreamingOutput;

/**
 * Resource to export the data of a session
 */
public class SessionExportResource {

	/**
	 * Prefix for the Content-Disposition header; the file name is appended directly, without
	 * quotes.
	 */
	private static final String ATTACHMENT_FILENAME = "attachment; filename=";
	/**
	 * Set once by the constructor; the session, results workspace and reports workspace are shared
	 * by every endpoint of this resource.
	 */
	private final IStatsSession session;
	private final IResultsWorkspace resultsWorkspace;
	private final IReportsWorkspace reportsWorkspace;
	
	/**
	 * Pairs the file extension with the content type used when the export is sent as a single
	 * unzipped file.
	 */
	enum ExportMode {
		CSV(".csv", "application/csv"),
		JSON(".json", "application/json");

		private final String fileExtension;
		private final String contentType;

		ExportMode(String fileExtension, String contentType) {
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

	public SessionExportResource(IStatsSession session, 
			IResultsWorkspace resultsWorkspace, 
			IReportsWorkspace reportsWorkspace) {
		this.session = session;
		this.resultsWorkspace = resultsWorkspace;
		this.reportsWorkspace = reportsWorkspace;
	}

	/**
	 * Export the data of a report entry of this session as CSV.
	 * 
	 * @param headers
	 *            The request headers.
	 * @param export_type
	 *            The export type ('simple' or 'full')
	 * @param encoding
	 *            The encoding.
	 * @param timeRanges
	 *            The time ranges to export.
	 * @return The response data.
	 */
	@GET
	@Path("csv")
	@Produces({ "application/csv", "application/zip" })
	public Response getCSV(@Context HttpHeaders headers, //
			@DefaultValue("full") @QueryParam("export_type") final String export_type, //
			@DefaultValue("default") @QueryParam("encoding") final String encoding, //
			@QueryParam("report_id") String report_id, //
			@QueryParam("report_kind") String report_kind, //
			@QueryParam("time_range") List<Integer> timeRanges, //
			@QueryParam("per_instance") boolean per_instance, //
			@QueryParam("per_agent") boolean per_agent,//
			@QueryParam("onefile_peragent") boolean onefile_per_agent,//
			@QueryParam("split_output") boolean split_output,//
			@DefaultValue("250") @QueryParam("split_output_size") int split_output_size//
	) {
		// Query defaults are export_type "full", encoding "default" and split_output_size 250;
		// only the ExportMode differs from getJSON.
		return getCSVorJSON(headers, export_type, encoding, report_id, report_kind, timeRanges, per_instance,
				per_agent, onefile_per_agent, split_output, split_output_size, ExportMode.CSV);
	}
	/**
	 * Export the data of a report entry of this session as JSON.
	 * 
	 * @param headers
	 *            The request headers.
	 * @param export_type
	 *            The export type ('simple' or 'full')
	 * @param encoding
	 *            The encoding.
	 * @param timeRanges
	 *            The time ranges to export.
	 * @return The response data.
	 */
	@GET
	@Path("json")
	@Produces({ "application/json", "application/zip" })
	public Response getJSON(@Context HttpHeaders headers, //
			@DefaultValue("full") @QueryParam("export_type") final String export_type, //
			@DefaultValue("default") @QueryParam("encoding") final String encoding, //
			@QueryParam("report_id") String report_id, //
			@QueryParam("report_kind") String report_kind, //
			@QueryParam("time_range") List<Integer> timeRanges, //
			@QueryParam("per_instance") boolean per_instance, //
			@QueryParam("per_agent") boolean per_agent,//
			@QueryParam("onefile_peragent") boolean onefile_per_agent,//
			@QueryParam("split_output") boolean split_output,//
			@DefaultValue("250") @QueryParam("split_output_size") int split_output_size//
	) {
		// Same parameters and defaults as getCSV, but with ExportMode.JSON.
		return getCSVorJSON(headers, export_type, encoding, report_id, report_kind, timeRanges, per_instance,
				per_agent, onefile_per_agent, split_output, split_output_size, ExportMode.JSON);
	}

	/**
	 * Headers are set here, but the data is generated only when the container calls write on the
	 * returned entity, after this method has returned.
	 */
	private Response getCSVorJSON(HttpHeaders headers, final String export_type, final String encoding, String report_id,
			String report_kind, List<Integer> timeRanges, boolean per_instance, boolean per_agent,
			boolean onefile_per_agent, boolean split_output, int split_output_size, ExportMode mode) {
		// REGULAR is passed to ReportKind.fromId as the fallback kind for report_kind.
		final IStatsReportRegistry reportRegistry =
				reportsWorkspace.getReportRegistry(ReportKind.fromId(report_kind, ReportKind.REGULAR));
		IStatsReportEntry entry = reportRegistry.getEntryById(report_id);
		// An unknown report_id gives 404 before any header or entity is built.
		if (entry == null) {
			throw new WebApplicationException(Response.Status.NOT_FOUND);
		}
		// The expanded entry, not the one looked up, is what the generators and
		// SplitFileOutputStream receive.
		IStatsReportEntry exportedEntry = reportRegistry.expand(entry);

		// Zip is chosen for a full export with split_output, or for per_agent with
		// onefile_per_agent. For example, simple with split_output=true is not zipped, but simple
		// with per_agent and onefile_per_agent both true is.
		boolean useZip = (export_type.equals("full") && split_output) || (per_agent && onefile_per_agent);
		Response.ResponseBuilder response = Response.ok();
		if (useZip) {
			// For a short id "abc" this gives "attachment; filename=abc.zip"; otherwise it gives
			// "abc.csv" or "abc.json" from the mode.
			response.header(HttpHeaders.CONTENT_DISPOSITION,
					ATTACHMENT_FILENAME + session.getShortId() + ".zip");
			response.header(HttpHeaders.CONTENT_TYPE, "application/zip");
		} else {
			response.header(HttpHeaders.CONTENT_DISPOSITION,
					ATTACHMENT_FILENAME + session.getShortId() + mode.getFileExtension());
			response.header(HttpHeaders.CONTENT_TYPE, mode.getContentType());
		}
		// avoid access to this
		final IStatsSession exportSession = session;
		response.entity(new StreamingOutput() {
			
			@Override
			public void write(OutputStream output) throws IOException {
				// we close it
				OutputStream out = null;
				// Set only in zip mode, so the finally block deletes a directory only when one was
				// created.
				java.nio.file.Path tempDir = null;
				
				try {
				ISplittableOutput splitStream = null;
				if (useZip) {
					// Generated parts go to files in the temporary directory; splitting is enabled
					// only for a full export with split_output, and the files use the mode's
					// extension.
					tempDir = Files.createTempDirectory("RPTExport_");
					splitStream = new SplitFileOutputStream(exportedEntry, exportSession, tempDir.toFile(), export_type, export_type.equals("full") && split_output, mode.getFileExtension());
				} else {
					// In direct mode the response stream is assigned to out so the finally block
					// closes it; in zip mode out stays null until the zip stream wraps the
					// response.
					out = output;
					// Every part is written straight to the one response stream.
					splitStream = new OutputStreamSplit(output);
				}
				
				// The locale comes from the request headers and is passed to whichever generator
				// runs.
				Locale locale = ProvidersUtil.getPreferredLocale(headers);
				// Only "full" and "simple" are accepted; any other export_type raises
				// IllegalArgumentException inside write, after the headers were built.
				if (export_type.equals("full")) {
					IFullDataGenerator generator;
					if (mode == ExportMode.JSON) {
						generator = SessionExport.createFullJsonGenerator();
					} else {
						generator = SessionExport.createFullCSVGenerator();
					}
					// splitOutput gets 0 when split_output is false, and split_output_size
					// otherwise, e.g. 250 with the default.
					generator
						.session(exportSession)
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
					// The simple generator has no splitOutput setting; splitting applies only to
					// full exports.
					ISimpleDataGenerator generator;
					if (mode == ExportMode.JSON) {
						generator = SessionExport.createSimpleJsonGenerator();
					} else {
						generator = SessionExport.createSimpleCSVGenerator();
					}
					generator
						.session(exportSession)
						.reportEntry(exportedEntry)
						.timeRangeIndices(timeRanges)
						.encoding(encoding)
						.locale(locale)
						.includeInstances(per_instance)
						.perSource(per_agent)
						.oneFilePerSource(onefile_per_agent)
						.generate(splitStream);
				} else 
					throw new IllegalArgumentException("Unsupported export type "+export_type);
				// Compression runs only after generation has finished writing every file into the
				// temporary directory.
				if (useZip) // we will write to output
				{
					ZipUtility zipUtil = new ZipUtility();
					// The directory URI is the base that compressDirectory is given for the files
					// under tempDir.
					URI base = tempDir.toUri();
					// Assigned to out so that the finally block closes the zip stream, which
					// finishes the archive and closes the response stream under it.
					out = new ZipOutputStream(output);
					zipUtil.compressDirectory(base, tempDir.toFile(), (ZipOutputStream) out, true);
				}
				} finally {
					// make sure we close zip file
					if (out != null)
						out.close();
					// The temporary directory is removed even when generation or zipping throws.
					if (tempDir != null)
						deleteRecursively(tempDir.toFile());
				}
			}
		});

		return response.build();
	}
	
	/**
	 * Deletes children depth-first before the file itself; listFiles returns null for a plain
	 * file, which is then just deleted. The results of delete are ignored.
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
	 * Adapts a single OutputStream to ISplittableOutput so the generators can run without writing
	 * separate files.
	 */
	private static class OutputStreamSplit implements ISplittableOutput {
		private OutputStream _output;

		public OutputStreamSplit(OutputStream out) {
			_output = out;
		}


		/**
		 * Index -1 closes the output passed in and returns it. Any other index returns the wrapped
		 * stream, ignoring agent and the previous output.
		 */
		@Override
		public OutputStream split(int index, String agent, OutputStream output) throws IOException {
			// index -1 closes the previous output
			if (index == -1) {
				if (output != null) {
					output.close();
				}
				// return previous output
				return output;
			}
			return _output;
		}
		
	}

	/**
	 * Export HTML charts
	 * @param headers
	 * @param report_kind
	 * @param reportId
	 * @param timeRanges
	 * @param userId
	 * @param displayMode classic or print
	 * @param sessionSet
	 * @param sources
	 * @return the export id, or null if nothing was exported
	 */
	@POST
	@Path("html")
	@Consumes({ "application/json", "application/xml", "text/xml" })
	@Produces(MediaType.TEXT_PLAIN)
	public String exportHTML(@Context HttpHeaders headers, //
			@QueryParam("report_kind") String report_kind, //
			@QueryParam("report_id") List<String> reportId, //
			@QueryParam("time_range") List<Integer> timeRanges, //
			@DefaultValue("") @QueryParam("userId") String userId, //
			@QueryParam("display") String displayMode, //
			@QueryParam("session_path") List<String> sessionSet, //
			@Deserializer SourcesConfiguration sources//
	) throws IOException {

		// Same fallback to REGULAR as the CSV and JSON path; the kind is passed to both the
		// registry and the generator.
		final ReportKind kind = ReportKind.fromId(report_kind, ReportKind.REGULAR);
		final IStatsReportRegistry reportRegistry = reportsWorkspace.getReportRegistry(kind);

		// Extra sessions to include, built from the session_path ids.
		SessionSet builtSessionSet = SessionSet.buildFromIds(sessionSet);
		// Only the exact value "print" selects PRINT; null or any other value keeps CLASSIC.
		HtmlDisplayMode mode = HtmlDisplayMode.CLASSIC;
		if (displayMode != null && displayMode.equals("print")) {
			mode = HtmlDisplayMode.PRINT;
		}
		// The id and its file are reserved before generation, so every early return below releases
		// the id.
		String exportId = ExportManager.INSTANCE.assignId();
		File tmpfile = ExportManager.INSTANCE.getFile(exportId);

		// Source configurations are keyed by id; when two share an id, the later one replaces the
		// earlier.
		Map<String, SourcesConfiguration.Configuration> config = new HashMap<>();
		for (SourcesConfiguration.Configuration h : sources.configurations){
			config.put(h.id, h);
		}
		// An empty userId, which is the default, is passed as null.
		IHtmlReportGenerator writer = SessionExport.createHtmlReportGenerator()
			.resultsWorkspace(resultsWorkspace)
			.session(session)
			.additionalSession(builtSessionSet)
			.timeRangeIndices(timeRanges)
			.sources(config)
			.reportKind(kind)
			.reportEntries(reportId.toArray(new String[] {}), reportRegistry)
			.userId(userId.isEmpty() ? null : userId)
			.locale(ProvidersUtil.getPreferredLocale(headers))
			.displayMode(mode)
			;

		// When none of the requested report ids resolve to entries, nothing is written and the
		// caller gets null.
		if (writer.getReportEntries().isEmpty()) {
			ExportManager.INSTANCE.forget(exportId);
			return null;
		}
		// try-with-resources closes the file stream; an IOException while writing releases the id
		// and returns null rather than failing the request.
		try (FileOutputStream output = new FileOutputStream(tmpfile)) {
			writer.generateZip(output);
		} catch (IOException e) {
			ExportManager.INSTANCE.forget(exportId);
			return null;
		}
		// The caller passes this id as the file parameter of download.
		return exportId;
	}

	@GET
	@Path("download")
	@Produces({ MediaType.APPLICATION_OCTET_STREAM, "application/zip" })
	public Response download(@QueryParam("file") String id) {
		// An id with no file from ExportManager gives 404.
		File file = ExportManager.INSTANCE.getFile(id);
		if (file == null) {
			throw new NotFoundException();
		}
		// Every HTML export is downloaded under the same fixed name, RPTHTMLExport.zip.
		return Response.ok() //
				.header(HttpHeaders.CONTENT_DISPOSITION, ATTACHMENT_FILENAME+ "RPTHTMLExport.zip") //
				.header(HttpHeaders.CONTENT_TYPE, "application/zip") //
				.entity(new StreamingOutput() {
					@Override
					public void write(OutputStream output) throws IOException {
						// The id is released in the finally block whether copying succeeds or
						// fails.
						try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(file))) {
							byte[] buffer = new byte[8192];
							int len = 0;
							while ((len = in.read(buffer)) != -1) {
								// A short read writes only the bytes read; for example, 100 bytes
								// read from the last block writes 100 bytes, not the whole
								// 8192-byte buffer.
								if (len < buffer.length) {
									output.write(buffer, 0, len);
								} else {
									output.write(buffer);
								}
							}
						} finally {
							// clean directly
							ExportManager.INSTANCE.forget(id);
						}
					}
				}) //
				.build();
	}
}
