package com.ibm.rational.test.lt.testeditor.extensions;

import com.ibm.rational.test.lt.workspace.model.ITestFile;

import org.eclipse.core.runtime.IStatus;

/**
 * Interface to allow other components to determine OK status for exporting
 * a test asset from the tool, based on the criteria defined by the implementation. 
 */
public interface ITestAssetExportValidator {
	/**
	 * Determine whether a test asset can be exported or not.
	 * 
	 * @param asset ITestFile -- test file to be exported
	 * @return <code>IStatus.OK</code> -- if it is okay to export the test file.  An appropriate status object 
	 * if it is not okay to export, the IStatus.getMessage will be shown to the user.
	 */
	IStatus canExport(ITestFile asset);
}
