/*
 * Describes one mobile report asset to a results registry and supplies its contents. The
 * constructor derives the report's base name from the asset path. getZipPath exports the report
 * into a zip in the system temp folder under that name, and fillContent copies every entry of that
 * zip into the caller's stream. getReportHRef points at the base name with ".html", so it relies
 * on the export producing an HTML page of that name.
 */
package com.ibm.rational.test.lt.report.moeb.qs.bean;

import com.hcl.test.qs.resultsregistry.IReportDetailsWithContents;
import com.ibm.rational.test.lt.provider.util.FileCopyUtils;
import com.ibm.rational.test.lt.report.moeb.export.MoebReportExporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;

public class ReportDetails implements IReportDetailsWithContents {

	public static String tempFolder = System.getProperty("java.io.tmpdir");
	public static String zipExtension = ".zip";
	public static String htmlExtension = ".html";

	/**
	 * Despite its name this holds a forward slash, so only '/'-separated asset paths yield a base
	 * name.
	 */
	public static String backslash = "/";
	public static String dot = ".";

	private final String assetPath;
	private final String fileName;

	public ReportDetails(final String assetPath) {
		this.assetPath = assetPath;
		this.fileName = getXmobReportName(assetPath);
	}

	/**
	 * Takes the text after the last '/' and drops everything from its last '.'. For example
	 * "/proj/run1.moebreport" gives "run1". It returns null when the path is null, has no '/' past
	 * its first character, or the file part has no '.' past its first character, as in
	 * "run1.moebreport" or "/proj/.hidden".
	 */
	private static String getXmobReportName(final String assetPath) {
		String basefilewithoutext = null;
		if (assetPath != null) {
			final int isValidFileNameIndex = assetPath.lastIndexOf(backslash);
			if (isValidFileNameIndex > 0) {
				final String basefile = assetPath.substring(isValidFileNameIndex + 1);
				if (basefile != null) {
					final int extensionIndex = basefile.lastIndexOf(dot);
					if (extensionIndex > 0) {
						basefilewithoutext = basefile.substring(0, extensionIndex);
					}
				}
			}
		}
		return basefilewithoutext;
	}

	public String getFileName() {
		return this.fileName;
	}

	public String getZipPath() throws IOException {
		// If the base name is null, the file is named "null.zip" because of string concatenation.
		File file = new File(tempFolder + File.separator + this.fileName + zipExtension);
		MoebReportExporter ms = new MoebReportExporter();
		File zip = ms.exportToFileSystem(this.assetPath, this.fileName, file, true);
		return zip.getPath();
	}

	@Override
	public String getContentType() {
		return "report/static";
	}

	@Override
	public String getReportHRef() {
		try {
			// Only the path part is given, so the URI constructor percent-encodes illegal
			// characters. For example "my run" gives "my%20run.html".
			return new URI(null, null, this.fileName + htmlExtension, null).toString();
		} catch (URISyntaxException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String getReportName() {
		return "REPORT#MOBILE_WEBUI";
	}

	public void fillContent(final ZipOutputStream os, final IProgressMonitor pm) throws IOException {
		// One unit covers the export and one covers copying the entries.
		final SubMonitor monitor = SubMonitor.convert(pm, 2);
		final String reportZipPath = getZipPath();
		monitor.worked(1);
		fillZip(os, monitor.newChild(1), reportZipPath);
	}

	/**
	 * Opens the zip once as a ZipFile only to count its entries for progress, then streams it with
	 * a ZipInputStream. Each input entry is reused as the output entry header. The copy stops at
	 * the end of the current entry because the ZipInputStream signals end of stream there.
	 */
	private static void fillZip(final ZipOutputStream os, final IProgressMonitor pm, final String reportZipPath) throws IOException {
		ZipFile zip = null;
		ZipInputStream is = null;
		try {
			zip = new ZipFile(reportZipPath);
			final int count = zip.size();
			final SubMonitor monitor = SubMonitor.convert(pm, count);
			is = new ZipInputStream(new FileInputStream(reportZipPath));
			ZipEntry ie = is.getNextEntry();
			while (ie != null) {
				os.putNextEntry(ie);
				FileCopyUtils.fastCopy(is, os);
				os.closeEntry();
				ie = is.getNextEntry();
				if (monitor != null) {
					monitor.worked(1);
				}
			}
		} finally {
			if (zip != null) {
				zip.close();
			}
			if (is != null) {
				is.close();
			}
		}
	}
}
