/*
 * Marks a workspace file as a test backup resource by setting its resource type to a fixed
 * identifier, without reading the file or the test instance passed in.
 */
package com.ibm.rational.test.lt.models.behavior.workspace;

import com.ibm.rational.test.lt.workspace.extensibility.ITestFileMetadata;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceContributor;

import org.eclipse.core.resources.IFile;

public class TestBackupResourceContributor implements ITestResourceContributor {

	public static final String TEST_BACKUP_TYPE = "com.ibm.rational.test.lt.testbackup"; //$NON-NLS-1$

	@Override
	public void contribute(IFile file, ITestFileMetadata fileMetadata, Object testInstance) {
		fileMetadata.setResourceType(TEST_BACKUP_TYPE, null);
	}

}
