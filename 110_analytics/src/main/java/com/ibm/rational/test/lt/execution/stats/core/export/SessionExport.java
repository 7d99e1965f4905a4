/*
 * Static factory of the session exporters; each call returns a new exporter object. The two data
 * exporters differ only in the boolean passed: false in the CSV methods, true in the JSON ones.
 */
package com.ibm.rational.test.lt.execution.stats.core.export;

import com.ibm.rational.test.lt.execution.stats.core.internal.export.DataExport;
import com.ibm.rational.test.lt.execution.stats.core.internal.export.HtmlReportExport;

/**
 * The exports of sessions.
 */
public final class SessionExport {
	/**
	 * Private, so the class is never instantiated and only its static methods are used.
	 */
	private SessionExport() {
	}

	public static ISimpleDataGenerator createSimpleCSVGenerator() {
		return new DataExport.Simple(false);
	}

	public static ISimpleDataGenerator createSimpleJsonGenerator() {
		return new DataExport.Simple(true);
	}

	public static IFullDataGenerator createFullCSVGenerator() {
		return new DataExport.Full(false);
	}

	public static IFullDataGenerator createFullJsonGenerator() {
		return new DataExport.Full(true);
	}

	public static IHtmlReportGenerator createHtmlReportGenerator() {
		return new HtmlReportExport();
	}
}
