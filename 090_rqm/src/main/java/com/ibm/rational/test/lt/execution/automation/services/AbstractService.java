package com.ibm.rational.test.lt.execution.automation.services;

import org.eclipse.hyades.models.common.testprofile.Common_TestprofilePackage;

/**
 * The base of the services that run tests without the workbench's user interface.
 */
public abstract class AbstractService {

	/** Registers the test models, so that test suites and their runs' results load by their file extension. */
	public static void initializeModels() {
		Common_TestprofilePackage.eINSTANCE.getName();
	}
}
