package com.ibm.rational.test.lt.core.moeb.crossplugin;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Exports a mobile and web UI report to the file system (the report plug-in provides it).
 */
public interface IMoebReportExporter {

	/**
	 * @param reportKey the report's workspace path
	 * @param nameBase the name of the exported page, without its extension
	 * @param toArchive whether the page and its images go into a zip archive, else beside the page
	 * @param monitor told of the export's progress; null: none
	 * @return the file written
	 */
	File exportToFileSystem(String reportKey, String nameBase, File destFile, boolean toArchive, IProgressMonitor monitor) throws IOException;
}
