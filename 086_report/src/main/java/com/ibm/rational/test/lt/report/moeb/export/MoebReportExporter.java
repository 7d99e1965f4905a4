/*
 * Exports a report page to disk by downloading its HTML from the local report URL and scanning it
 * for script, image and stylesheet links. Each linked resource is saved into a folder named after
 * nameBase, and the links are rewritten to the saved copies. With toArchive the work happens in a
 * fresh temp directory, and the HTML plus resources are zipped into destFile before the temp files
 * are deleted. Otherwise destFile is the HTML file itself and resources go beside it. Failed
 * downloads are logged or skipped rather than aborting the export.
 */
package com.ibm.rational.test.lt.report.moeb.export;

import com.ibm.rational.test.lt.core.moeb.crossplugin.IMoebReportExporter;
import com.ibm.rational.test.lt.report.moeb.editor.MoebReportEditorLauncher;
import com.ibm.rational.test.lt.report.moeb.internal.log.Log;
import com.ibm.rational.test.lt.report.moeb.resource.MoebReport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;

public final class MoebReportExporter
implements IMoebReportExporter
{
	/** The export of {@link #exportToFileSystem(String, String, File, boolean)}, the monitor told when it is done. */
	public File exportToFileSystem(String reportKey, String nameBase, File destFile, boolean toArchive, IProgressMonitor monitor)
	throws IOException
	{
		// One unit of work, marked done even when the export throws.
		SubMonitor progress = SubMonitor.convert(monitor, 1);
		try {
			return exportToFileSystem(reportKey, nameBase, destFile, toArchive);
		} finally {
			progress.done();
		}
	}

	public File exportToFileSystem(String reportKey, String nameBase, File destFile, boolean toArchive)
	throws IOException
	{
		URL reportUrl = MoebReportEditorLauncher.getLocalUrl(reportKey, false);

		File outputDir = null;
		File mainHtml = null;

		if (toArchive)
		{
			// export to temp directory
			File tmpFile = File.createTempFile("moeb.", ".export");
			// Reserves a unique temp name, then swaps the file for a directory of that name.
			tmpFile.delete();
			outputDir = tmpFile;
			outputDir.mkdirs();
			mainHtml = new File(outputDir, nameBase+".html");
		}
		else
		{
			// export to target directory
			mainHtml = destFile;
			// destFile needs a parent directory, because the resource folder is created next to
			// it.
			outputDir = destFile.getParentFile();
		}


		// get main html
		store(reportUrl, mainHtml);

		// collect links to resources
		Set<String> dependencies = new LinkedHashSet<String>(); // preserve order on import
		String mainHtmlStr = readHtml(mainHtml); // UTF-8
		// Non-greedy groups take the first quoted src after the tag; the stylesheet pattern
		// matches only rel before href in exactly that form.
		Pattern scriptPattern = Pattern.compile("<script.+?src=\"(.+?)\"");
		Matcher scriptMatcher = scriptPattern.matcher(mainHtmlStr);
		while (scriptMatcher.find()) {
			dependencies.add(scriptMatcher.group(1));
		}
		Pattern imgPattern = Pattern.compile("<img.+?src=\"(.+?)\"");
		Matcher imgMatcher = imgPattern.matcher(mainHtmlStr);
		while (imgMatcher.find()) {
			dependencies.add(imgMatcher.group(1));
		}
		Pattern linkPattern = Pattern.compile("<link rel=\"stylesheet\" href=\"(.+?)\"");
		Matcher linkMatcher = linkPattern.matcher(mainHtmlStr);
		while (linkMatcher.find()) {
			dependencies.add(linkMatcher.group(1));
		}

		// get them resolved
		Map<String,URL> additionalResources = new HashMap<String,URL>();
		for (String link : dependencies) {
			// Root-relative links resolve against the report's protocol, host and port after
			// decoding &amp;, so "/r?a=1&amp;b=2" becomes a request for /r?a=1&b=2 on that server.
			if (link.startsWith("/")) {
				String decoded = link.replaceAll("&amp;", "&");
				URL url = new URL(reportUrl.getProtocol()+"://"+reportUrl.getHost()+":"+reportUrl.getPort()+decoded);
				additionalResources.put(link, url);
			}
			else if (link.startsWith("?")) {
				// Query-only links are appended to the report path, dropping the report URL's own
				// query; the undecoded link stays the map key so the HTML text can be matched
				// later.
				String decoded = link.replaceAll("&amp;", "&");
				try {
					URI uri = new URI(reportUrl.getProtocol(), null, reportUrl.getHost(), reportUrl.getPort(), reportUrl.getPath(), null, null);
					uri = new URI(uri.toString()+decoded);
					additionalResources.put(link, uri.toURL());
				}
				catch (URISyntaxException e) {
					Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, decoded);
				}
			}
			else {
				// Any other link is left untouched in the HTML.
				System.out.println("Invalid link="+link);
			}
		}

		// get resources and replace links in main html
		String resources = nameBase;
		// The resource folder is named nameBase, so rewritten links look like "./nameBase/0.js".
		File resourcesDir = new File(outputDir, resources);
		resourcesDir.mkdirs();

		List<File> allExportedFiles = new ArrayList<File>();
		// Counter giving each resource a unique file name; numbering follows HashMap iteration
		// order, not document order.
		int rscId = 0;
		Iterator<String> iter = additionalResources.keySet().iterator();
		while (iter.hasNext())
		{
			String key = iter.next();
			URL url = additionalResources.get(key);
			try {
				URI uri = url.toURI();
				// The suffix starts at the last '.' anywhere in the link, so "/x/app.js" gives
				// "0.js". A '.' at position 0, or one followed by anything but word characters,
				// yields no suffix.
				int suffixPos = key.lastIndexOf('.');
				String suffix = "";
				if (suffixPos > 0 && key.substring(suffixPos).matches("\\.\\w+")) {
					suffix = key.substring(suffixPos);
				}
				String rscName = String.valueOf(rscId++)+suffix;
				File rscFile = new File(resourcesDir, rscName);
				allExportedFiles.add(rscFile);
				store(uri.toURL(), rscFile);
				// Only the quoted link is replaced, quotes included. The file is recorded and the
				// link rewritten even if store could not fetch it.
				mainHtmlStr = replaceAll(mainHtmlStr, "\""+key+"\"", "\"./"+resources+"/"+rscName+"\"");
			}
			catch (URISyntaxException e) {
				Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, url.toExternalForm());
			}
		}
		writeHtml(mainHtml, mainHtmlStr); // UTF-8

		// archive
		if (toArchive)
		{
			ZipOutputStream zos = null;
			try
			{
				zos = new ZipOutputStream(new FileOutputStream(destFile));
				addFileToArchive(zos, mainHtml, outputDir);
				// Each file is deleted right after zipping so the temp directory can later be
				// removed.
				mainHtml.delete();
				
				for (File resource : allExportedFiles) {
					// Resources whose download failed may not exist on disk and are left out of
					// the archive.
					if (resource.exists()) {
						addFileToArchive(zos, resource, outputDir);
						resource.delete();
					}
				}
			}
			finally
			{
				if (zos != null) zos.close();
			}
			// File.delete removes only empty directories, which works once every zipped file is
			// gone.
			resourcesDir.delete();
			outputDir.delete(); // in temp dir, not a real export
			return destFile;
		}
		else {
			return mainHtml;
		}
	}

	private void addFileToArchive(ZipOutputStream zos, File item, File baseDir)
	{
		// The entry name is the path relative to baseDir; base /tmp/moeb.1.export and item
		// /tmp/moeb.1.export/r/0.js give r/0.js, so item must lie inside baseDir.
		File entryFile = new File(item.getAbsolutePath().substring(baseDir.getAbsolutePath().length()+1));
		ZipEntry entry = new ZipEntry(entryFile.getPath());
		try {
			zos.putNextEntry(entry);
			MoebReport.copyBytes(new FileInputStream(item), zos, item.getAbsolutePath());
			zos.closeEntry();
		} catch (IOException e) {
			// A failed entry is logged and archiving continues with the next file.
			Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, item.getAbsolutePath());
		}
	}


	private String replaceAll(String input, String literal, String replace)
	{
		int prevMatchPos = 0;
		int matchPos;
		StringBuffer out = new StringBuffer();
		// Literal, not regex, replacement. Scanning resumes after each match, so inserted text is
		// never rescanned; replacing "ab" in "abab" makes two replacements.
		while ((matchPos=input.indexOf(literal, prevMatchPos))>=0) {
			out.append(input.substring(prevMatchPos, matchPos));
			out.append(replace);
			prevMatchPos = matchPos + literal.length();
		}
		out.append(input.substring(prevMatchPos));
		return out.toString();
	}
	private static final String UTF_8 = "UTF-8";
	private void writeHtml(File file, String contents)
	throws IOException
	{
		OutputStream fileOut = null;
		try
		{
			fileOut = new FileOutputStream(file);
			fileOut.write(contents.getBytes(UTF_8));
		}
		finally {
			if (fileOut != null) fileOut.close();
		}
	}

	private String readHtml(File file)
	throws IOException
	{
		ByteArrayOutputStream bufOut = null;
		InputStream fileIn = null;
		try
		{
			fileIn = new FileInputStream(file);
			// The buffer is sized from the file length; bytes are decoded as UTF-8 only after the
			// whole file is read.
			bufOut = new ByteArrayOutputStream((int)file.length());
			int b;
			while ((b = fileIn.read()) != -1) {
				bufOut.write(b);
			}
		}
		finally {
			if (bufOut != null) bufOut.close();
			if (bufOut != null) bufOut.close();
			if (fileIn != null) fileIn.close();
		}
		return bufOut.toString(UTF_8);
	}

	/**
	 * Copies the URL content into file with a fixed User-Agent header. A missing resource is
	 * skipped silently and other I/O errors are logged, so no exception reaches the caller, and
	 * the file may then be absent or partial.
	 */
	private void store(URL url, File file)
	{
		InputStream is = null;
		FileOutputStream fos = null;
		try
		{
			URLConnection connect = url.openConnection();
			// set user agent string
			connect.setRequestProperty("User-Agent", "MoebReportExporter");
			is = connect.getInputStream();
			fos = new FileOutputStream(file);
			MoebReport.copyBytes(is, fos, url.toExternalForm());
		}
		catch (FileNotFoundException e) {
			// resource does no longer exist
		}
		catch (IOException e) {
			Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, url.toExternalForm());
		}
		finally
		{
			if (fos != null) try {fos.close();} catch (IOException e2){}
		}
	}


}
