/*
 * Holds the localized message strings for this package; NLS fills each public static String field
 * from the bundle named after this class, matching keys to field names.
 */
package com.ibm.rational.test.lt.server.execution.ui.internal.session;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {


	public static String GenerationHtmlReport;
	public static String ErrorExportDialog;
	public static String ErrorOcurredHtmlExport;
	public static String ExportHtmlTitle;
	public static String AlreadyExistHtmlExport;
	public static String ExportCSVTitle;
	public static String ExportJSONTitle;
	public static String AlreadyExistCSVExport;
	public static String AlreadyExistJSONExport;
	public static String ErrorOccurredCSVExport;
	public static String ErrorOccurredJSONExport;
	public static String GenerationCSVReport;
	public static String GenerationJSONReport;
	public static String ExecutiveSummary;


	static {
		// Runs once when the class loads, so every field is populated before any code reads it.
		NLS.initializeMessages(MSG.class.getName(), MSG.class);
	}

	/**
	 * Private so the class is used only through its static fields.
	 */
	private MSG() {

	}
}
