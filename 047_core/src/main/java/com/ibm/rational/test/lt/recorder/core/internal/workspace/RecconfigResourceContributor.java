/*
 * Tags each file it is given as a resource of type com.ibm.rational.test.lt.recconfig in its
 * workspace metadata, with no runtime object attached.
 */
package com.ibm.rational.test.lt.recorder.core.internal.workspace;

import com.ibm.rational.test.lt.workspace.extensibility.ITestFileMetadata;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceContributor;

import org.eclipse.core.resources.IFile;

public class RecconfigResourceContributor implements ITestResourceContributor {
	
	@Override
	public void contribute(IFile file, ITestFileMetadata metaData, Object ctx)
	{
		metaData.setResourceType("com.ibm.rational.test.lt.recconfig", null);
		
	}

}
