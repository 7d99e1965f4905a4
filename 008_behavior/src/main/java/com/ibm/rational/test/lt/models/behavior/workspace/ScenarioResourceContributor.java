package com.ibm.rational.test.lt.models.behavior.workspace;

import com.ibm.rational.test.lt.workspace.extensibility.ITestFileMetadata;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceContributor;

import org.eclipse.core.resources.IFile;

/**
 * A test suite whose type is the compound test's is a compound test (resource type
 * com.ibm.rational.test.lt.scenario), the type of file that the compound test wizard makes and
 * that the test selections of compound tests list.
 */
public class ScenarioResourceContributor implements ITestResourceContributor {

	public void contribute(IFile file, ITestFileMetadata metadata, Object data) {
		metadata.setResourceType("com.ibm.rational.test.lt.scenario", data); //$NON-NLS-1$
	}
}
