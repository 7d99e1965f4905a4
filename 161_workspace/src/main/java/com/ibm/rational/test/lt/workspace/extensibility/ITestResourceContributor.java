package com.ibm.rational.test.lt.workspace.extensibility;

import org.eclipse.core.resources.IFile;

/**
 * Test Workspace Contributor extension point
 * The extension point class must be an implementation of ITestResourceContributor
 */
public interface ITestResourceContributor {
	/**
	 * Called for each resource that is visited by the builder.
	 * Implementations can add metadata to the passed in entryMetadata parameter by setting the desired resource type and priority, dependencies and version information
	 * @param entryResource The resource being visited
	 * @param entryMetadata Allows settings of resource type, resource priority, resource version and resource dependencies
	 * @param entryModel If set, this object instance is currently loaded into memory.
	 * Can be null if the resource is not currently loaded in memory
	 */
	public void contribute(IFile entryResource, ITestFileMetadata entryMetadata, Object entryModel);
}
