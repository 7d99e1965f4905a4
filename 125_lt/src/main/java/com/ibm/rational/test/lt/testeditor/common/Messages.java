/*
 * Holds localized strings for command-line option descriptions. The static initializer has NLS
 * load the bundle and assign each public static String field the value of the key with the same
 * name. Callers read the fields directly as constants.
 */
package com.ibm.rational.test.lt.testeditor.common;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the properties bundle; the field names must match its keys exactly for their
	 * values to load.
	 */
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.testeditor.common.messages"; //$NON-NLS-1$

	public static String CommandLineConstants_ExportStatReportListDesc;
	public static String CommandLineConstants_ExportStatsDesc;
	public static String CommandLineConstants_ExportStatsFormatDesc;
	public static String CommandLineConstants_ExportStatsPatternDesc;
	public static String CommandLineConstants_ExportStatsHtmlDesc;
	public static String CommandLineConstants_DurationDesc;
	public static String CommandLineConstants_ExportLogDesc;
	public static String CommandLineConstants_ExportLogMillisDesc;
	public static String CommandLineConstants_UserCommentsDesc;
	public static String CommandLineConstants_LabelsDesc;
	public static String CommandLineConstants_UsersDesc;
	public static String CommandLineConstants_RateDesc;
	public static String CommandLineConstants_TimeRangeDesc;
	public static String CommandLineConstants_ResultsDesc;
	public static String CommandLineConstants_CompareDesc;
	public static String CommandLineConstants_VarFileDesc;
	public static String CommandLineConstants_OverwriteDesc;
	public static String CommandLineConstants_QuietDesc;
	public static String CommandLineConstants_VmArgsDesc;
	public static String CommandLineConstants_PublishDesc;
	public static String CommandLineConstants_PublishReportsFtDesc;
	public static String CommandLineConstants_PublishReportsCommonDesc;
	public static String CommandLineConstants_PublishForDesc;
	public static String CommandLineConstants_IgnoreUnhealthyTransactionsDesc;
	public static String CommandLineConstants_OverrideRMLabelsDesc;
	public static String CommandLineConstants_JaegerHistoryDesc;
	public static String CommandLineConstants_ExecSummaryDesc;
	public static String CommandLineConstants_ExecSummaryReportDesc;
	public static String CommandLineConstants_ProtocolInputDesc;


	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private constructor: the class only holds static fields and is never instantiated.
	 */
	private Messages() {
	}
	/**
	 * These have no initializers, so declaring them after the static block does not reset the
	 * values that NLS assigned there.
	 */
	public static String CommandLineConstants_SwapDatasetsDesc;
	public static String CommandLineConstants_AftSuiteDesc;
}
