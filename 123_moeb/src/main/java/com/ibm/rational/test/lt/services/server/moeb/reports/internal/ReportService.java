/*
 * Serves mobile test reports over HTTP, using the current servlet request from getServiceDatas()
 * for the URL, headers and locale. A client first gets a small loading page from prebrowseReport,
 * whose script polls the matching browse URL and navigates there once it answers. browseReport
 * looks the report up in ReportsManager, may end orphaned or still-running playback reports, and
 * can wait for the report to finish; it returns the rendered report or an HTML not-found page.
 * getElement serves report parts, falling back to files under a working directory recorded inside
 * the report file. linkAction passes link clicks to an optional link handler, and getAllReports
 * lists reports for a test.
 */
package com.ibm.rational.test.lt.services.server.moeb.reports.internal;

import com.ibm.rational.test.lt.core.moeb.crossplugin.CrossPluginServiceResolver;
import com.ibm.rational.test.lt.core.moeb.crossplugin.IMoebReportLinkHandler;
import com.ibm.rational.test.lt.core.moeb.model.transfer.reports.TestReport;
import com.ibm.rational.test.lt.core.moeb.services.FileDownload;
import com.ibm.rational.test.lt.core.moeb.services.reports.IReportService;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.Messages;
import com.ibm.rational.test.lt.report.moeb.manager.IReportOrphanTester;
import com.ibm.rational.test.lt.report.moeb.manager.ReportsManager;
import com.ibm.rational.test.lt.report.moeb.resource.MoebReport;
import com.ibm.rational.test.lt.report.moeb.resource.Util;
import com.ibm.rational.test.lt.services.server.moeb.MoebBaseService;
import com.ibm.rational.test.lt.services.server.moeb.utils.PlaybackManagement;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class ReportService extends MoebBaseService implements IReportService {

	/**
	 * Name of the zip entry in the report file whose content is the working-directory path that
	 * getElement resolves snapshot files against.
	 */
	private static final String WORKING_DIR_TEMP = "workingDir.tmp"; //$NON-NLS-1$
	
	/**
	 * Returns a placeholder HTML page instead of the report, so the browser shows a loading icon
	 * while the browse request is slow; neither parameter is read.
	 */
	public FileDownload prebrowseReport(String reportPath, Boolean inPlugin) throws IOException {

		final Bundle bundle = Platform.getBundle("com.ibm.rational.test.lt.report.moeb"); //$NON-NLS-1$
		final ResourceBundle rbundle = Platform.getResourceBundle(bundle);
		final String loading_reporting = rbundle.getString("TestNavigator.MobileWebReportEditor"); //$NON-NLS-1$
		
		HttpServletRequest request = getServiceDatas().request;
		// For example "…/report?action=prebrowse&path=x" becomes "…/report?action=browse&path=x";
		// String.replace changes every occurrence in the query.
		String browseUrl = request.getRequestURL().toString() +"?" + request.getQueryString().replace("action=prebrowse", "action=browse");  //$NON-NLS-1$ //$NON-NLS-2$
		// escape the URL so it can be safely embedded in JavaScript string literals
		String jsBrowseUrl = browseUrl.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"").replace("<", "\\x3c"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$

		FileDownload fd = new FileDownload();
		fd.mimeType = "text/html; charset=UTF-8"; //$NON-NLS-1$
		
		StringBuilder builder = new StringBuilder();
		builder.append("<html xsl:version=\"1.0\" xmlns=\"http://www.w3.org/1999/xhtml\">"); //$NON-NLS-1$
		builder.append("<html><head>"); //$NON-NLS-1$
		builder.append("<style>.loading { background: url(/moeb/report/icons/loading.gif) no-repeat fixed center; }</style>"); //$NON-NLS-1$
		builder.append("<script type=\"text/javascript\">"); //$NON-NLS-1$
		builder.append("function browse() { window.location.href = '"); //$NON-NLS-1$
		builder.append(jsBrowseUrl); 
		builder.append("'; }\n"); //$NON-NLS-1$
		// Defines XMLHttpRequest on browsers that lack it by trying the ActiveX fallbacks in turn,
		// so waitForPage works on older browsers.
		builder.append("if (typeof XMLHttpRequest === \"undefined\") { XMLHttpRequest = function () { try { return new ActiveXObject(\"Msxml2.XMLHTTP.6.0\"); } catch (e) {} try { return new ActiveXObject(\"Msxml2.XMLHTTP.3.0\"); } catch (e) {} try { return new ActiveXObject(\"Microsoft.XMLHTTP\"); } catch (e) {} throw new Error(\"This browser does not support XMLHttpRequest.\"); }; }\n"); //$NON-NLS-1$
		// Once a request completes (readyState 4), a status below 999 navigates to the browse URL;
		// any other status starts a new request at once.
		builder.append("function waitForPage() { var xhr = new XMLHttpRequest(); xhr.onreadystatechange = function() { if (xhr.readyState == 4) { if (xhr.status < 999 /* timeout in IE are like 12002 */ ) { browse(); } else { waitForPage(); } } }; xhr.open(\"get\", \""); //$NON-NLS-1$
		builder.append(jsBrowseUrl); 
		builder.append("\", true); xhr.send(); }</script>"); //$NON-NLS-1$
		builder.append("<title>").append(loading_reporting) //$NON-NLS-1$
		.append("</title>").append("</head><body class=\"loading\" onload=\"waitForPage();\"/></html>"); //$NON-NLS-1$ //$NON-NLS-2$
		
		// size is the UTF-8 byte count rather than the character count, so a non-ASCII title adds
		// more than one byte per character.
		byte[] data = builder.toString().getBytes("UTF-8"); //$NON-NLS-1$
		fd.inputStream = new ByteArrayInputStream(data);
		fd.size = data.length;
		return fd;
	}

	public FileDownload browseReport(String reportPath, Boolean inPlugin) throws IOException {
		MoebReport report = ReportsManager.getReport(reportPath);

		if (report != null) {
			String userAgent =  getServiceDatas().request.getHeader("User-Agent"); //$NON-NLS-1$
			// Looks the report up again through PlaybackManagement by playback uid; a non-null
			// result means that playback is still registered.
			MoebReport reportFromPlayback = PlaybackManagement.getInstance().getReport(report.getPlaybackUid());
			
			if (reportFromPlayback != null) {
				// The tester counts a report as orphaned when its playback uid is null or no
				// longer registered; the inner parameter hides the outer report variable.
				reportFromPlayback.terminateIfOrphan(new IReportOrphanTester() {
					@Override
					public boolean isOrphan(MoebReport report) {
						String reportUid = report.getPlaybackUid();
						boolean isOrphan = (reportUid == null || PlaybackManagement.getInstance().getReport(reportUid) == null);
						return isOrphan;
					}
				});
				
				// Running reports are only forced to end when the first exporter User-Agent asks,
				// so the export does not get a partial report.
				if ("MoebReportExporter".equals(userAgent) && (report.isRunning())) { //$NON-NLS-1$
					// force termination
					if (reportFromPlayback != null) {
						reportFromPlayback.terminate(false);
					}
				}
				// Re-read from ReportsManager because ending the playback can change the report it
				// returns.
				report = ReportsManager.getReport(reportPath);
			}

			// wait for the report to terminate, at most 10 minutes
			if ("RqmMoebReportExporter".equals(userAgent)) { //$NON-NLS-1$
				// 600,000 ms; at one check every 500 ms the loop runs at most about 1,200 times
				// and stops early if the report is gone, has finished, or the thread is
				// interrupted.
				long timeoutTime = 10 * 60 * 1000;
				long startTime = System.currentTimeMillis();
				while (report != null && report.isRunning() && !Thread.currentThread().isInterrupted() && System.currentTimeMillis() < startTime + timeoutTime) {
					try {
						Thread.sleep(500);
					} catch(InterruptedException e) {
						// Sets the interrupt flag again so the loop condition sees it and exits on
						// its next check instead of waiting out the timeout.
						Thread.currentThread().interrupt();
					}
					report = ReportsManager.getReport(reportPath);
				}
			}

			if (report != null) {
				// Test links are offered only when inPlugin is TRUE and a link handler service is
				// registered; a null inPlugin counts as false.
				final boolean isTestLinksAvailable = (Boolean.TRUE.equals(inPlugin)) 
						? CrossPluginServiceResolver.getServiceImplementation(IMoebReportLinkHandler.class) != null
						: false;
				return report.getReportContents(Locale.getDefault(), isTestLinksAvailable, userAgent);
			}
		}

		// Reached when the report was never found or disappeared while waiting.
		final Bundle bundle = Platform.getBundle("com.ibm.rational.test.lt.report.moeb"); //$NON-NLS-1$
		final ResourceBundle rbundle = Platform.getResourceBundle(bundle);
		final String reporting= rbundle.getString("TestNavigator.MobileWebReportEditor"); //$NON-NLS-1$
		FileDownload fd = new FileDownload();
		fd.mimeType = "text/html; charset=UTF-8"; //$NON-NLS-1$
		
		StringBuilder builder = new StringBuilder();
		builder.append("<style>.error { font-family: sans-serif; font-size: 14pt; padding: 4px; }</style>"); //$NON-NLS-1$
		builder.append("<title>").append(reporting).append("</title>"); //$NON-NLS-1$ //$NON-NLS-2$
		builder.append("<body style=\"margin: 24px 16px;\">"); //$NON-NLS-1$
		builder.append("  <img src=\"/moeb/icons/error_16.gif\"/>"); //$NON-NLS-1$
		// The path is URL-encoded before it goes into the page, so "a b/<x>" shows as
		// "a+b%2F%3Cx%3E" rather than as markup.
		builder.append("  <span class=\"error\">").append(Messages.bind(Messages.REMOTE_RESOURCE_NOT_FOUND, URLEncoder.encode(reportPath, "UTF-8"))).append("</span>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		builder.append("</body>"); //$NON-NLS-1$
		
		byte[] data = builder.toString().getBytes("UTF-8"); //$NON-NLS-1$
		fd.inputStream = new ByteArrayInputStream(data);
		fd.size = data.length;
		
		return fd;
	}

	/**
	 * Returns null when elementPath is empty, the report is unknown, or neither the report nor the
	 * working directory holds the element.
	 */
	public FileDownload getElement(String reportPath, String elementPath) throws IOException {
		FileDownload result = null;
		if (elementPath.length() > 0) {
			MoebReport report = ReportsManager.getReport(reportPath);
			if (report != null) {
				result = report.getReportElement(elementPath);
				if (result == null) {
					// not a report element, try to find requested file (snapshot)
					IResource resource = ResourcesPlugin.getWorkspace().getRoot().findMember(Path.fromPortableString(reportPath));
					if (resource instanceof IFile) {
						// Builds the file-system path from the workspace root location plus
						// reportPath, then reads the report file as a zip to get the
						// working-directory entry.
						java.nio.file.Path path = Paths.get(ResourcesPlugin.getWorkspace().getRoot().getLocation().toPortableString(), reportPath);
						byte[] workingDirBytes = Util.getZipEntryContent(path.toFile(), WORKING_DIR_TEMP);
						String workingDirPath = null;
						if (workingDirBytes != null) {
							// Decoded with the platform default charset.
							workingDirPath = new String(workingDirBytes);
						}
						if (!Util.isEmpty(workingDirPath)) {
							// Both paths are normalized and the element is served only if it stays
							// inside the working directory. For example, with working dir /w and
							// element "../etc/x" the result is /etc/x, which is outside /w, so the
							// method returns null. Path.startsWith compares whole name elements,
							// so /w2 does not count as inside /w.
							java.nio.file.Path baseDir = Paths.get(workingDirPath).toAbsolutePath().normalize();
							java.nio.file.Path subPath = Paths.get(workingDirPath, elementPath).toAbsolutePath().normalize();
							if (subPath.startsWith(baseDir)) {
								byte[] content = Util.readBytes(new FileInputStream(subPath.toString()), reportPath);
								result = new FileDownload();
								result.inputStream = new ByteArrayInputStream(content);
								result.size = content.length;
							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Does nothing without a registered handler; index is used as the element path for getElement,
	 * and the handler gets null contents when reportPath or index is null.
	 */
	public void linkAction(String action, String context, String testElementUid, String reportPath, String index, String color) throws IOException {
		IMoebReportLinkHandler handler = CrossPluginServiceResolver.getServiceImplementation(IMoebReportLinkHandler.class);
		if (handler != null) {
			FileDownload reportContents = (reportPath != null && index != null) ? getElement(reportPath, index) : null;
			handler.handleMoebReportLink(action, context, testElementUid, reportPath, reportContents, color);
		}
	}

	public TestReport[] getAllReports(String testPath) throws IOException {
		// Report titles and text are localized with the requesting client's locale.
		List<TestReport> reports = ReportsManager.getAllReports(testPath, getServiceDatas().request.getLocale());
		return reports.toArray(new TestReport[reports.size()]);
	}


}
