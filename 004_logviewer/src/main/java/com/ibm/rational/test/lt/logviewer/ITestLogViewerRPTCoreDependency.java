package com.ibm.rational.test.lt.logviewer;

/**
 * Interface used to couple RPT code with or without RPT Core only loading RPT
 * feature.
 * 
 */
public interface ITestLogViewerRPTCoreDependency {

	/**
	 * Appended to PLUGIN_ID with a dot to form the extension point id the plugin constructor
	 * reads.
	 */
	public static final String EXTENSION_ID = "rptcoredependency"; //$NON-NLS-1$

	/**
	 * Called if RPTCor is available to make the coupling
	 */
	void load();

}
