package com.ibm.rational.test.lt.models.behavior.moeb.workspace;

import com.ibm.rational.test.lt.workspace.extensibility.ITestFileMetadata;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceContributor;

import org.eclipse.core.resources.IFile;

/**
 * This class marks a Javascript file with the custom resource type `moeb.jsFile`
 */
public class JSTestContributor implements ITestResourceContributor {

	public static final String MOEB_JS_FILE = "moeb.jsFile"; //$NON-NLS-1$

	/**
	 * Tags every file passed in, whatever its metadata or data; no filtering happens here.
	 */
	@Override
	public void contribute(IFile file, ITestFileMetadata metadata, Object data) {
		metadata.setResourceType(MOEB_JS_FILE, null);
	}

}
