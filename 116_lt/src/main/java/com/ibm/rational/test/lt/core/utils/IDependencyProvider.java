package com.ibm.rational.test.lt.core.utils;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.hyades.test.ui.navigator.IProxyNode;

/**
 * Allows plug-ins to provide a list of files that are dependent on some resource being processed by
 * the test generation wizards so that they can be properly included when deploying assets to the
 * agent or when copying to the workspace in preparation for build processing.
 */
public interface IDependencyProvider extends IExecutableExtension
{
	/** 
	 * The attribute which contains the 'type' of the test to process (e.g. deploy-only,
	 * codegen-only, and all)
	 */
	public static final String ATTR_TEST_TYPE = "testType";

	/** 
	 * Code generation only test type constant.
	 */
	public static final int TYPE_CODEGEN_ONLY = 1;
	
	/**
	 * Deployment only test type constant.
	 */
	public static final int TYPE_DEPLOY_ONLY = 2;
	
	/**
	 * All test type constant.
	 */
	public static final int TYPE_ALL = 3;

	/**
	 * Description of the feature from which this dependency
	 * was obtained. Set from the schema based contribution.
	 */
	public static final String ATTR_FEATURE_ID = "featureId";
	
	/**
	 * Get a list of dependent files that need to be included in the test generation project.
	 * 
	 * @param file The source file
	 * @param testType The kind of test type to get dependencies for (see above TYPE_* constants)
	 * @return List A list of dependent files
	 */
	public List getDependentFilesFor(IFile file, int testType);

	/**
	 * Called prior to calling getDependentFilesFor() to give the provider a chance to do whatever
	 * it needs to do to process the file (setup any run-data for instance). 
	 * 
	 * @param file The file to check
	 * @param proxyNode An optional proxy node if one was selected (can be null)
	 * @return boolean Indicates success or failure
	 */
	public boolean canHandle(IFile file, IProxyNode proxyNode);

	/**
	 * If canHandle() fails, this method will be called to get any information
	 * about why canHandle() failed. This information can be used for useful information logs or
	 * user displays as needed.
	 * 
	 * @return IStatus indicating whether an error occurred or not, and an associated message
	 */
	public IStatus getStatus();

	/**
	 * Do any cleanup necessary after processing all dependencies. If no cleanup is needed,
	 * then a no-op implementation is all that is required.
	 * 
	 * @param isValid The result of calling canHandle() (basically will be true if dependencies
	 * can be found, and false if not)
	 * @param status The current status - use getStatus().getMessage() to find out the exception
	 * message if canHandle() returned false.
	 */
	public void cleanup(boolean isValid, IStatus status);
}
