package com.ibm.rational.test.lt.execution.export;

/**
 * The results export's setting of a command-line run: the file that the run exports its log to
 * (--exportlog), which the reports archive beside; null when the run exports nothing.
 */
public class ExportUIPlugin {

	public static String CMDLINE_EXPORT_LOG;

	private ExportUIPlugin() {
	}
}
