/*
 * Tags each workspace file it is given with the HAR resource type, using the fixed TYPE identifier
 * and no extra data.
 */
package com.ibm.rational.test.lt.testgen.http2.internal.har;

import com.ibm.rational.test.lt.workspace.extensibility.ITestFileMetadata;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceContributor;

import org.eclipse.core.resources.IFile;

public class HarContributor implements ITestResourceContributor {

	private static final String TYPE = "com.ibm.rational.test.lt.testgen.http2.har";

	@Override
	public void contribute(IFile file, ITestFileMetadata metadata, Object jobContext) {
		metadata.setResourceType(TYPE, null);
	}

}
