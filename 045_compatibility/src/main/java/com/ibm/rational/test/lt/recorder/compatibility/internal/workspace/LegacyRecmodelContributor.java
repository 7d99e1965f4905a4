/*
 * Tags workspace files with a fixed resource-type identifier: contribute ignores the file and the
 * context, and sets TYPE on the metadata entry with null as the second argument.
 */
package com.ibm.rational.test.lt.recorder.compatibility.internal.workspace;

import com.ibm.rational.test.lt.workspace.extensibility.ITestFileMetadata;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceContributor;

import org.eclipse.core.resources.IFile;

/**
 * Contributes recmodel resource type
 */
public class LegacyRecmodelContributor implements ITestResourceContributor
{
	public static final String TYPE = "com.ibm.rational.test.lt.recorder.compatibility.recmodel";

	public void contribute(IFile file, ITestFileMetadata entry, Object context)
	{
		entry.setResourceType(TYPE, null);
	}
}
