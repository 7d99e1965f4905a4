/*
 * Holds the values the export code shares: the scheme, host and port that form the report server
 * base URL, the polling limit, request header names, file name parts and the copy buffer size.
 */
package com.ibm.rational.test.lt.report.moeb.export;

/**
 * Constants class for moeb project
 *
 */
public class Constants {
	
	//Moeb Export Constants
	public static final String SCHEME = "http";
	public static final String HOST = "127.0.0.1";
	public static final int PORT = 7080;
	/**
	 * Equals 120000 milliseconds, which is compared against the elapsed time while
	 * ExportReportClient polls for an export location.
	 */
	public static final int TWO_MIN = 2 * 60 * 1000;
	public static final String NONE_HTML_FILTER = "none";
	public static final String HTML_EXPORT_FORMAT = "html";
	public static final String DEFAULT = "default";
	public static final String DOT_ZIP = ".zip";
	public static final String LOCATION = "location";
	
	//server request related constants
	public static final String EXPORT_FORMAT = "exportFormat";
	public static final String EXPORT_FILTER = "exportFilter";
	public static final String ACTION_URL = "/ftreport/";
	public static final String REPORT_LINK = "--FUNCTIONAL_TEST_REPORT_LINK=";
	public static final String LIVE_REPORT_LINK = "--FUNCTIONAL_TEST_LIVE_REPORT_LINK=";
	public static final String LIVE_REPORT_URL = "/results/ftwebreport/index.html?path=/ftreport/";
	public static final int BUFFER_SIZE = 8096;
	/**
	 * Prefix and suffix passed to File.createTempFile when ZipUtility makes a temporary export
	 * directory.
	 */
	public static final String MOEB_DOT = "moeb.";
	public static final String EXPORT_DOT = ".export";
	public static final String DOT_HTML = ".html";
	public static final String DOT_MOEB = ".moeb";
	
}
