package com.ibm.rational.test.lt.report.moeb;

/**
 * The Rational MOEB Report Constants is a class to specify 
 * constants used publicly in this plugin.
 */
public final class MoebReportConstants {

	public static final String MOEB_REPORT_RESOURCE_TYPE = "com.ibm.rational.test.lt.report.moeb.reportResource";

	/**
	 * The launcher's resource listener treats files with either extension as reports and closes
	 * their browsers on removal.
	 */
	public static final String FILE_EXTENSION = "moebreport";

	public static final String XFILE_EXTENSION = "xmoebreport";
	
	public static final String CREATION_TIME_PROPERTY = "creationTime";
	
	public static final String LOGEVENTS_JSON = "logevents.json";
	
	public static final String RM_LOG_EVENTS_JSON = "rmLogEvents.json";

	/**
     * Statistical Report id
     */
    public static final String MOEB_STATISTICAL_REPORT_ID = "com.ibm.rational.test.lt.report.moeb.statisticalReport";
}
