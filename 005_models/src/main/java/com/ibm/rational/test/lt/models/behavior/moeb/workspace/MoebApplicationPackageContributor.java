/*
 * Tags a file as an application package with no attached data, then uploads it through
 * ApplicationManager without letting upload failures reach the caller.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.workspace;

import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.workspace.extensibility.ITestFileMetadata;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceContributor;

import org.eclipse.core.resources.IFile;

public class MoebApplicationPackageContributor implements ITestResourceContributor {

	public static final String MOEB_APPLICATION_PACKAGE = "moeb.applicationPackage"; //$NON-NLS-1$
	
	public void contribute(IFile file, ITestFileMetadata metadata, Object data)
	{
		// set the MOEB application package resource type
		
		metadata.setResourceType(MOEB_APPLICATION_PACKAGE, null);
		
		// Runtime exceptions are dropped silently, while other exceptions only print their message
		// to stderr; in both cases the resource type set above remains.
		try
		{
			ApplicationManager.uploadAppResource(file);
		}
		catch (RuntimeException x)	
		{
		}
		catch (Exception x)
		{
			System.err.println(x.getMessage());
		}
	}
	
}
