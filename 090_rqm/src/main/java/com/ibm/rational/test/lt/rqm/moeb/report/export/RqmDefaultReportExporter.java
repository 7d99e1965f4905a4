/*
 * Turns a workspace .xmoebreport file into a self-contained report stored as attachments through a
 * NewRequester. exportToFileSystem fetches the rendered page from the report service, collects its
 * script, image, stylesheet and icon links, and downloads each into a temporary resources folder.
 * For .js, .css and .html resources, nestedFileUpdate repeats the link search one level deeper.
 * When a requester is set, each download is uploaded as an attachment, its link is replaced by the
 * attachment URL, and the rewritten page is uploaded last. The .xmoebreport file is copied aside
 * first and copied back at the end, and the temporary folder is then deleted.
 */
package com.ibm.rational.test.lt.rqm.moeb.report.export;

import com.ibm.rational.test.lt.rqm.adapter.AdapterLogger;
import com.ibm.rational.test.lt.rqm.adapter.AdapterPlugin;
import com.ibm.rqm.adapter.library.data.NewRequester;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Path;

public class RqmDefaultReportExporter {
	/**
	 * Set by exportToFileSystem and read by nestedFileUpdate to resolve nested links, so
	 * nestedFileUpdate only works after that assignment.
	 */
	private URI reportUri;
	private NewRequester rqmRequester;
	private String attachmentPrefix;
	private Map<String, String> suffixContentTypeMap;
	private IFile xmoebreport = null;

	/**
	 * Does nothing when the stats file, requester or ID list is null or when the sibling
	 * .xmoebreport file is missing, and export failures are only debug-logged. For example,
	 * run1.stats leads to run1.xmoebreport in the same folder.
	 */
	public static void export(IFile statsFile, NewRequester rqmRequester, String attachmentPrefix,
			List<String> attachmentIDs) {
		if (statsFile != null && rqmRequester != null && attachmentIDs != null) {
			IFile xmoebreport = statsFile.getParent().getFile(
					new Path(statsFile.getName().replace(Constants.DOT_STATS, Constants.DOT_XMOEBREPORT)));
			if (xmoebreport != null && xmoebreport.exists()) {
				try {

					RqmDefaultReportExporter exporter = new RqmDefaultReportExporter(xmoebreport, rqmRequester,
							attachmentPrefix);
					exporter.exportToFileSystem(attachmentIDs);
				} catch (Exception e) {
					AdapterLogger.debugPrint("There was an exception while exporting the report.");
				}
			}

		}
	}

	public RqmDefaultReportExporter(IFile xmoebreport, NewRequester rqmRequester, String attachmentPrefix) {
		this.xmoebreport = xmoebreport;
		this.rqmRequester = rqmRequester;
		// A null prefix becomes empty, so attachment links never start with the text null.
		this.attachmentPrefix = attachmentPrefix != null ? attachmentPrefix : Constants.EMPTY;
		this.suffixContentTypeMap = Util.initContentTypeMap();
	}

	public void exportToFileSystem(List<String> attachmentIDs) throws IOException, URISyntaxException {
		File dir = Util.createTempDir();
		java.nio.file.Path orig = this.xmoebreport.getRawLocation().makeAbsolute().toFile().toPath();
		java.nio.file.Path upload = File.createTempFile("xmoebreport", "upload", dir).toPath();
		boolean fileCopied = true;
		try {
			xmoebreport.refreshLocal(IResource.DEPTH_INFINITE, null);
			Files.copy(orig, upload, StandardCopyOption.REPLACE_EXISTING);
		} catch (Exception e) {
			AdapterLogger.debugPrint(e.getMessage());
			AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), Constants.ERROR_UNIFIED_REPORT_BACKUP_FAILED, 69, e);
			// Without a backup, the finally block must not copy anything back over the original.
			fileCopied = false;
		}

		try {
		// The workspace path is URL-encoded as UTF-8 before it is appended, so a slash becomes %2F
		// and a space becomes + inside the query.
		this.reportUri = URI.create(Constants.REPORT_PREFIX
				+ (URLEncoder.encode( this.xmoebreport.getFullPath().toPortableString(), StandardCharsets.UTF_8.toString())));
		File mainHtml = new File(dir, AdapterPlugin.getResourceString(Constants.DEFAULT_REPORT_NAME));
		store(this.reportUri.toURL(), mainHtml);
		String mainHtmlStr = Util.readFromFile(mainHtml);

		// A LinkedHashSet drops links found by more than one pattern while keeping the order in
		// which they were found.
		Set<String> rscList = new LinkedHashSet<String>();
		rscList.addAll(Util.getMatchedPattern(mainHtmlStr, Constants.SCRIPT_REGEX));
		rscList.addAll(Util.getMatchedPattern(mainHtmlStr, Constants.IMG_REGEX));
		rscList.addAll(Util.getMatchedPattern(mainHtmlStr, Constants.LINK_HREF_REGEX));
		rscList.addAll(Util.getMatchedPattern(mainHtmlStr, Constants.LINK_ICON_REGEX));

		Map<String, URI> additionalResources = Util.getAdditionalResourcesMap(this.reportUri.toURL(), rscList);
		File imagesDir = new File(dir, Constants.RESOURES);
		imagesDir.mkdirs();
		int rscId = 0;
		for (Iterator<String> iter = additionalResources.keySet().iterator(); iter.hasNext();) {
			String key = iter.next();
			String suffix = Util.getSuffix(key);
			// Names come from a running counter plus the link's suffix: for example, the third
			// resource, with suffix .js, becomes resources/2.js.
			String rscName = rscId++ + suffix;
			File rscFile = new File(imagesDir, rscName);
			store(additionalResources.get(key).toURL(), rscFile);
			String fileStr = Util.readFromFile(rscFile);
			if (suffix.endsWith(Constants.DOT_JS) || suffix.endsWith(Constants.DOT_CSS) ||suffix.endsWith(Constants.DOT_HTML)) {
				// The counter has already advanced, so nested names start at this resource's id
				// plus one; the int is passed by value, so nested numbering does not advance this
				// loop's counter.
				nestedFileUpdate(fileStr, rscId, imagesDir, rscFile);
			}
			if (this.rqmRequester != null) {
				String attachmentId = this.rqmRequester.createAttachment(rscFile,
						this.suffixContentTypeMap.get(suffix));
				// Only the quoted form of the link is replaced, so the same text appearing
				// unquoted elsewhere in the page is left alone.
				mainHtmlStr = replaceAll(mainHtmlStr, "\"" + key + "\"", "\"" + this.attachmentPrefix + attachmentId + Constants.ATTACH_EQUAL_ZERO + "\"");
			}

		}

		Util.writeToFile(mainHtml, mainHtmlStr);
		if (this.rqmRequester != null) {
			// The page is uploaded only after every link in it points at an attachment, and its ID
			// is the only one appended to attachmentIDs.
			String attachmentId = this.rqmRequester.createAttachment(mainHtml, "text/html;charset=utf-8", Constants.ONE);
			if (attachmentId != null)
				attachmentIDs.add(attachmentId);
		}
		} finally {
		// This runs even when the export threw, so the workspace file ends with its pre-export
		// content and the workspace is refreshed to see it.
		if (fileCopied) {
			try {
				Files.copy(upload, orig, StandardCopyOption.REPLACE_EXISTING);
				Files.delete(upload);
				xmoebreport.refreshLocal(IResource.DEPTH_INFINITE, null);
			} catch (Exception e) {
				AdapterLogger.debugPrint(e.getMessage());
				AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), Constants.ERROR_UNIFIED_REPORT_FILE_COPY_FAILED, 69, e);
			}
		}

		// delete temporary folder
		Util.deleteDir(dir);
		}
	}

	/**
	 * Rewrites one downloaded resource in place: links matched by the three nested patterns are
	 * resolved against reportUri, downloaded, uploaded and replaced in the text, and then the file
	 * is overwritten. A resolution error is logged, and the content is then written back without
	 * attachment replacements.
	 */
	private void nestedFileUpdate(String strContent, int rscId, File imagesDir, File parentFile) {
		Set<String> rscList = new LinkedHashSet<String>();
		rscList.addAll(Util.getMatchedPattern(strContent, Constants.URL_REGEX));
		rscList.addAll(Util.getMatchedPattern(strContent, Constants.E_EXPORTS_REGEX));
		rscList.addAll(Util.getMatchedPattern(strContent, Constants.SNAPSHOT_WITHOUT_STATIC_REGEX, true));

		Map<String, URI> additionalResources = null;
		try {
			additionalResources = Util.getAdditionalResourcesMap(this.reportUri.toURL(), rscList);
		} catch (MalformedURLException e) {
			AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), Constants.ADAPTER_DEFAULR_REPORT_EXCEPTION, 69, e);
		} catch (URISyntaxException exp) {
			AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), Constants.ADAPTER_DEFAULR_REPORT_EXCEPTION, 69, exp);
		}

		File rscFile = null;
		if (additionalResources != null) {
			for (Iterator<String> iter = additionalResources.keySet().iterator(); iter.hasNext();) {
				String key = iter.next();
				String suffix = Util.getSuffix(key);
				String rscName = rscId++ + suffix;
				rscFile = new File(imagesDir, rscName);
				// Deleting first means exists() below is true only if this download wrote the
				// file, because store opens the output only after the connection succeeds.
				rscFile.delete();
				try {
					store(additionalResources.get(key).toURL(), rscFile);
				} catch (MalformedURLException e) {
					AdapterLogger.getInstance().log(AdapterPlugin.getDefault(),Constants.ADAPTER_DEFAULR_REPORT_EXCEPTION, 69, e);
					continue;
				} catch (IOException e) {
					AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), Constants.ADAPTER_DEFAULR_REPORT_EXCEPTION, 69, e);
					continue;
				}
				if (this.rqmRequester != null && rscFile.exists()) {
					String attachmentId = rqmRequester.createAttachment(rscFile,
							this.suffixContentTypeMap.get(suffix));
					// Unlike the main page, every occurrence of the bare link text is replaced,
					// whether it is quoted or not.
					strContent = replaceAll(strContent, key, this.attachmentPrefix + attachmentId + Constants.ATTACH_EQUAL_ZERO);
				}
			}
		}
		// STATIC_MEDIA is used as a regular expression here, removing that path prefix from
		// references left in the content.
		strContent = strContent.replaceAll(Constants.STATIC_MEDIA, Constants.EMPTY);
		try {
			Util.writeToFile(parentFile, strContent);
		} catch (IOException e) {
			AdapterLogger.getInstance().log(AdapterPlugin.getDefault(),Constants.ADAPTER_DEFAULR_REPORT_EXCEPTION, 69, e);
		}
	}

	/**
	 * Replaces each non-overlapping occurrence of the literal, left to right, without regex: for
	 * example, input a"x"b"x" with literal "x" and replacement "y" gives a"y"b"y". The literal
	 * must be non-empty, because indexOf would otherwise match at the same position on every pass
	 * and the loop would not end.
	 */
	private String replaceAll(String input, String literal, String replace) {
		StringBuilder out = new StringBuilder();
		int prevMatchPos = 0;
		for (int matchPos; (matchPos = input.indexOf(literal, prevMatchPos)) >= 0; prevMatchPos = matchPos
				+ literal.length()) {
			out.append(input.substring(prevMatchPos, matchPos)).append(replace);
		}
		out.append(input.substring(prevMatchPos));
		return out.toString();
	}

	/**
	 * Streams the response byte by byte into the file and sends this exporter's User-Agent. A
	 * FileNotFoundException is logged and swallowed, and no file is created if the connection
	 * failed before the output was opened; other I/O errors reach the caller.
	 */
	private void store(URL url, File file) throws IOException {
		InputStream netIn = null;
		FileOutputStream fOut = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestProperty(Constants.USER_AGENT, Constants.RQM_DEFAULT_USER_AGENT);
			netIn = connection.getInputStream();
			fOut = new FileOutputStream(file);
			for (int b; (b = netIn.read()) != -1;) {
				fOut.write(b);
			}
		} catch (FileNotFoundException e) {
			AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), Constants.ADAPTER_DEFAULR_REPORT_EXCEPTION, 69, e);
		} finally {
			if (netIn != null) {
				netIn.close();
			}
			if (fOut != null) {
				fOut.close();
			}
		}
	}

}
