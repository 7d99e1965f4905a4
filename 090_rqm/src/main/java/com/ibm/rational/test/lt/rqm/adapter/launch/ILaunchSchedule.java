package com.ibm.rational.test.lt.rqm.adapter.launch;

import com.ibm.rational.test.lt.rqm.adapter.log.RPTLogResult;
import com.ibm.rqm.adapter.library.data.CustomProperty;

import java.util.HashMap;

import org.eclipse.core.resources.IFile;

/**
 * Contract for one schedule run driven by the adapter. launchAndWait returns once the run has
 * finished, and then the result log, exported report paths and session file can be read. cleanUp
 * removes extra files the run created.
 */
public interface ILaunchSchedule {
	
	/**
	 * Launch RPT and wait for the launch to finish.
	 */
	void launchAndWait();

	/**
	 * Get the result log of the run.
	 * @return the result log.
	 */
	RPTLogResult getResultLog();

	/**
	 * Get the exported report path.
	 * @return the path.
	 */
	String getExportedReportPath();

	/**
	 * Get the paths to the exported reports, keyed by report type.
	 * @return map of report path by type.
	 */
	HashMap<String, String> getExportedReportPaths();

	/**
	 * Get the session file.
	 * @return the session file.
	 */
	IFile getSessionFile();

	/**
	 * Get the parent folder of the results of the test run.
	 * @return folder.
	 */
	String getResultsParentFolder();

	/**
	 * To be called when the adapter is exiting.
	 */
	void signalAdapterExiting();

	/**
	 * Clean up any extra files that were created.
	 */
	void cleanUp();

	/**
	 * Return true if the run was interrupted.
	 * @return whether the run was interrupted.
	 */
	boolean wasInterrupted();

	/**
	 * Get the last status custom properties.
	 * @return the custom properties.
	 */
	CustomProperty[] getLastStatusProperties();
}
