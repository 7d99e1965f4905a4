/*
 * Marks workspace files as Perfecto JUnit scripts when the workspace asks this contributor for
 * resource metadata.
 */
package com.ibm.rational.test.rtw.perfecto.navigator;

import com.ibm.rational.test.lt.workspace.extensibility.ITestFileMetadata;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceContributor;

import org.eclipse.core.resources.IFile;

public class PerfectoJUnitJavaContributor implements ITestResourceContributor {
	public static final String PERFECTO_JUNIT_TEST_TYPE = "com.ibm.rational.test.rtw.perfecto.navigator.perfectoJUnitScripts"; //$NON-NLS-1$
	
	
	/**
	 * Tags every file it receives with the Perfecto type without inspecting the file, passing the
	 * caller's data along as given.
	 */
	@Override
	public void contribute(IFile file, ITestFileMetadata metadata, Object data) {
		metadata.setResourceType(PERFECTO_JUNIT_TEST_TYPE, data);

	}

}
