/*
 * Tags a file as a GPX resource, attaching no parsed data.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.workspace;

import com.ibm.rational.test.lt.workspace.extensibility.ITestFileMetadata;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceContributor;

import org.eclipse.core.resources.IFile;

public class MoebGPXContributor implements ITestResourceContributor {

	public static final String MOEB_GPX_FILE = "moeb.gpxFile"; //$NON-NLS-1$
	
	public void contribute(IFile file, ITestFileMetadata metadata, Object data) {

		// A null payload is passed because nothing is read from the file.
		metadata.setResourceType(MOEB_GPX_FILE, null);
	}
}
