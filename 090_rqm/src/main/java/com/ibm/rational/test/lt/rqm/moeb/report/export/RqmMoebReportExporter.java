/*
 * Exports a report page at a given URI into a temporary folder. It downloads the main HTML,
 * collects script, image and stylesheet links, resolves those starting with / or ? against the
 * report URI, and downloads each into a resources subfolder. With a requester, each resource is
 * uploaded, its quoted link becomes the attachment URL, and the rewritten page is uploaded too.
 * Without one, links point at the local copies so the folder works offline. The rewritten page
 * file is returned.
 */
package com.ibm.rational.test.lt.rqm.moeb.report.export;

import com.ibm.rational.test.lt.rqm.adapter.AdapterLogger;
import com.ibm.rational.test.lt.rqm.adapter.AdapterPlugin;
import com.ibm.rqm.adapter.library.data.NewRequester;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RqmMoebReportExporter {
	URI reportUri;
	NewRequester rqmRequester;
	String attachmentPrefix;

	public RqmMoebReportExporter(URI reportUri, NewRequester rqmRequester, String attachmentPrefix) {
		this.reportUri = reportUri;
		this.rqmRequester = rqmRequester;
		this.attachmentPrefix = attachmentPrefix != null ? attachmentPrefix : "";
	}

	/**
	 * Exports the report and returns its main HTML file.
	 */
	public File exportToFileSystem(ArrayList<String> attachmentIDs) throws IOException, URISyntaxException {
		// create temporary folder
		File tmpFile = File.createTempFile("moeb.", ".export");
		// The temp file only supplies a unique name: after it is deleted, mkdirs creates a folder
		// at its path plus a same-named folder inside it, for example
		// moeb.123.export/moeb.123.export under the temp directory.
		tmpFile.delete();
		File dir = new File(tmpFile.getPath(), tmpFile.getName());
		dir.mkdirs();

		File mainHtml = new File(dir, AdapterPlugin.getResourceString("MobileAndWebUIReport.html"));
		store(this.reportUri.toURL(), mainHtml);

		Set<String> rscList = new LinkedHashSet<String>();
		String mainHtmlStr = readHtml(mainHtml);
		Pattern scriptPattern = Pattern.compile("<script.+?src=\"(.+?)\"");
		Matcher scriptMatcher = scriptPattern.matcher(mainHtmlStr);
		while (scriptMatcher.find()) {
			rscList.add(scriptMatcher.group(1));
		}

		Pattern imgPattern = Pattern.compile("<img.+?src=\"(.+?)\"");
		Matcher imgMatcher = imgPattern.matcher(mainHtmlStr);
		while (imgMatcher.find()) {
			rscList.add(imgMatcher.group(1));
		}
		
		// Only matches stylesheet links whose rel attribute comes before href.
		Pattern linkPattern = Pattern.compile("<link rel=\"stylesheet\" href=\"(.+?)\"");
		Matcher linkMatcher = linkPattern.matcher(mainHtmlStr);
		while (linkMatcher.find()) {
			rscList.add(linkMatcher.group(1));
		}

		HashMap<String,URI> additionalResources = new HashMap<String,URI>();
		for (String link : rscList) {

			URI uri = null;
			if (link.startsWith("/")) {
				// Links taken from HTML carry &amp; for &, which must be decoded before the link
				// is used as a URI.
				String decoded = link.replaceAll("&amp;", "&");
				uri = new URI(reportUri.getScheme() + "://" + reportUri.getHost() + ":" + reportUri.getPort() + decoded);
				additionalResources.put(link, uri);
			} else if (link.startsWith("?")) {
				String decoded = link.replaceAll("&amp;", "&");
				// Query-only links replace the report's query: the scheme, host, port and path are
				// kept and the decoded link is appended, so ?p=1&amp;q=2 on path /r becomes
				// /r?p=1&q=2.
				uri = new URI(reportUri.getScheme(), null, reportUri.getHost(), reportUri.getPort(), reportUri.getPath(), null, null);
				uri = new URI(uri.toString() + decoded);
				additionalResources.put(link, uri);
			} else {
				// Relative paths and full URLs land here; they are not downloaded and stay
				// unchanged in the page.
				System.out.println("Invalid link=" + link);
			}

		}

		File imagesDir = new File(dir, "resources");
		imagesDir.mkdirs();

		int rscId = 0;
		// HashMap iteration order is not fixed, so the number each resource gets can vary between
		// runs.
		for (Iterator<String> iter = additionalResources.keySet().iterator(); iter.hasNext();) {
			String key = iter.next();
			URI uri = additionalResources.get(key);

			// create sub temporary file
			// For example "/img/logo.png" gives ".png".
			String suffix = Util.getSuffix(key);
			int curId = rscId++;
			String rscName = curId + suffix;
			File rscFile = new File(imagesDir, rscName);
			try {
				store(uri.toURL(), rscFile);
			} catch (FileNotFoundException e) {
				// A resource that is not found is logged, and its link stays unchanged.
				AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX1081E_ADAPTER_MOBILE_EXCEPTION", 69, e);
				continue;
			}

			if (rqmRequester != null) {
				// Suffixes other than these five leave the content type empty.
				String contentType = "";
				if (suffix.equals(".js")) {
					contentType = "text/javascript";
				} else if (suffix.equals(".png")) {
					contentType = "image/png";
				} else if (suffix.equals(".gif")) {
					contentType = "image/gif";
				} else if (suffix.equals(".jpg")) {
					contentType = "image/jpg";
				} else if (suffix.equals(".css")) {
					contentType = "text/css";
				}
				String attachmentId = rqmRequester.createAttachment(rscFile, contentType);
				mainHtmlStr = replaceAll(mainHtmlStr, "\"" + key + "\"", "\"" + attachmentPrefix + attachmentId + "?attach=0\"");
			} else {
				// The relative path works because the resources folder sits next to the page.
				mainHtmlStr = replaceAll(mainHtmlStr, "\"" + key + "\"", "\"./resources/" + rscName + "\"");
			}
		}
		writeHtml(mainHtml, mainHtmlStr);

		if (rqmRequester != null) {
			String attachmentId = rqmRequester.createAttachment(mainHtml, "text/html;charset=utf-8", "1");
			if (attachmentId != null)
				attachmentIDs.add(attachmentId);
		}

		return mainHtml;
	}

	/**
	 * Replaces every occurrence of a literal string.
	 */
	private String replaceAll(String input, String literal, String replace) {
		StringBuffer out = new StringBuffer();
		int prevMatchPos = 0;
		for (int matchPos; (matchPos = input.indexOf(literal, prevMatchPos)) >= 0; prevMatchPos = matchPos + literal.length()) {
			out.append(input.substring(prevMatchPos, matchPos)).append(replace);
		}
		out.append(input.substring(prevMatchPos));
		return out.toString();
	}

	/**
	 * Write html to file.
	 */
	private void writeHtml(File file, String contents) throws IOException {
		OutputStream fileOut = null;

		try {
			fileOut = new FileOutputStream(file);
			// UTF-8 matches both readHtml and the charset declared when the page is uploaded.
			fileOut.write(contents.getBytes("UTF-8"));
		} finally {
			if (fileOut != null) {
				fileOut.close();
			}
		}
	}

	/**
	 * Read html from file
	 */
	private String readHtml(File file) throws IOException {
		ByteArrayOutputStream bufOut = null;
		InputStream fileIn = null;
		try {
			fileIn = new FileInputStream(file);
			bufOut = new ByteArrayOutputStream((int) file.length());
			for (int b; (b = fileIn.read()) != -1;) {
				bufOut.write(b);
			}
		} finally {
			if (bufOut != null) {
				bufOut.close();
			}
			if (bufOut != null) {
				bufOut.close();
			}
			if (fileIn != null) {
				fileIn.close();
			}
		}
		// Closing a ByteArrayOutputStream has no effect, so its bytes can still be decoded after
		// the finally block.
		return bufOut.toString("UTF-8");
	}

	/**
	 * Downloads URL file to binary file.
	 */
	private void store(URL url, File file) throws IOException {
		InputStream netIn = null;
		FileOutputStream fOut = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestProperty("User-Agent", "RqmMoebReportExporter");
			// Unlike the default exporter's store, a FileNotFoundException propagates here, and
			// the caller then skips that resource; the output is opened only after the connection
			// succeeds, so no empty file is left.
			netIn = connection.getInputStream();
			fOut = new FileOutputStream(file);
			for (int b; (b = netIn.read()) != -1;) {
				fOut.write(b);
			}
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
