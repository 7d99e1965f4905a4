/*
 * Shared strings for the report exporters: HTTP header values, file suffixes, path pieces, message
 * keys for the adapter logger, and regular expressions whose group 1 captures a link found in
 * downloaded report text.
 */
package com.ibm.rational.test.lt.rqm.moeb.report.export;

public class Constants {

	private Constants() {
	}

	public static final String EMPTY = "";
	public static final String USER_AGENT = "User-Agent";
	public static final String RQM_DEFAULT_USER_AGENT = "RqmDefaultReportExporter";
	public static final String RESOURES = "resources";
	/**
	 * RqmDefaultReportExporter runs this and the next three patterns over the main page, and each
	 * captures the quoted link value; LINK_HREF_REGEX only matches when href comes before rel.
	 */
	public static final String SCRIPT_REGEX = "<script src=\"(.+?)\"";
	public static final String IMG_REGEX = "<img.+?src=\"(.+?)\"";
	public static final String LINK_HREF_REGEX = "<link href=\"(.+?)\" rel=\"stylesheet\"";
	public static final String LINK_ICON_REGEX = "<link rel=\"shortcut icon\" href=\"(.+?)\"";
	/**
	 * Applied to nested .js, .css and .html resources; group 1 is whatever sits inside url(...),
	 * quotes included.
	 */
	public static final String URL_REGEX = "url\\((.*?)\\)";
	public static final String HASH = "#";
	public static final String E_EXPORTS_REGEX = "[e.exports=a.p+]\"(.+?)\"}";
	public static final String DEFAULT_REPORT_NAME = "Functional Test Report";
	/**
	 * After Java unescaping, this matches the text "snapshot\":\"…\", so it finds snapshot values
	 * in JSON that is itself inside a quoted string.
	 */
	public static final String SNAPSHOT_WITHOUT_STATIC_REGEX = "\"snapshot\\\\\":\\\\\"(.+?)\\\\\",";

	public static final String DOT_HTML = ".html";
	public static final String DOT_JS = ".js";
	public static final String DOT_CSS = ".css";
	public static final String STATIC_SLASH = "static/";
	public static final String AMPERSAND_AMP = "&amp;";
	public static final String AMPERSAND = "&";

	public static final String FORWARD_SLASH = "/";
	public static final String DOT_SLASH = "./";
	public static final String TWO_DOT_SLASH = "../../";
	/**
	 * The exporter appends the URL-encoded workspace path of the .xmoebreport file to this service
	 * prefix.
	 */
	public static final String REPORT_PREFIX = "http://127.0.0.1:7878/moeb/service/com.ibm.rational.test.lt.core.moeb.services.reports.IReportService/?action=browse&path=";
	public static final String DOT_STATS = ".stats";
	public static final String DOT_XMOEBREPORT = ".xmoebreport";
	public static final String ADAPTER_DEFAULR_REPORT_EXCEPTION = "ADAPTER_DEFAULR_REPORT_EXCEPTION";
	public static final String QUESTION_MARK = "?";
	public static final String SLASH = "/";
	public static final String ATTACH_EQUAL_ZERO = "?attach=0";
	public static final String ONE = "1";
	public static final String MOEB_DOT = "moeb.";
	public static final String DOT_EXPORT = ".export";
	public static final String STATIC_MEDIA = "./static/media/";
	public static final String ICON_SLASH = "icon/";
	public static final String ERROR_UNIFIED_REPORT_BACKUP_FAILED = "ERROR_UNIFIED_REPORT_BACKUP_FAILED";
	public static final String ERROR_UNIFIED_REPORT_FILE_COPY_FAILED = "ERROR_UNIFIED_REPORT_FILE_COPY_FAILED";

}
