package com.ibm.rational.test.lt.workspace.extensibility;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.jobs.ISchedulingRule;

/**
 * Test Workspace Resource Model Loader extension point.
 * The extension point class must be an implementation of ITestResourceModelLoader
 */
public interface ITestResourceModelLoader {

	/**
	 * Returns the scheduling rule to hold while saving the given resource
	 * @param entryResource The resource to be saved
	 * @return The scheduling rule
	 */
	public ISchedulingRule getSaveRule(IFile entryResource);
	
	/**
	 * Parses a resource and creates the in-memory representation of this resource, if requested
	 * @param entryResource The source of the model to parse
	 * @return An instance converted from the provided source
	 * @throws CoreException whenever any error happens during the parsing of this resource.
	 */
	public Object loadResource(IFile entryResource) throws CoreException;
	
	/**
	 * Persists the Test Workspace model into the current resource filesystem
	 * @param entryResource The resource to persist changes for (usually the same as the file argument in {@link #loadResource(IFile)})
	 * @param entryModel The model to persist
	 * @throws CoreException if the content of the file cannot be persisted to disk
	 */
	public void saveResource(IFile entryResource, Object entryModel) throws CoreException;
	
	/**
	 * Discards changes if the model is no longer needed
	 * @param entryResource The resource to synchronize
	 * @param entryModel The model to discard
	 * @throws CoreException if the content of the model cannot be disposed properly
	 */
	public void discardChanges(IFile entryResource, Object entryModel) throws CoreException;
}
