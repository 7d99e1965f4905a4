package com.ibm.rational.test.lt.workspace.extensibility;

import java.util.List;

import org.eclipse.core.resources.IFile;

/**
 * Tells a model loader why it is being used: the file that caused it, whether this comes before
 * saveResource, and the update triggers.
 */
public interface ITestResourceModelLoaderTrigger {

	/**
	 * Returns the original file that triggered a notification to this model loader
	 * @return the original file
	 */
	IFile getOriginalFile();
	
	/**
	 * @return true if this notification is expected to be received prior to the 'saveResource' api to be called (false otherwise)
	 */
	boolean isPreUpdate();
	
	
	/**
	 * Returns a list of triggers affecting the target resource
	 * @return the update triggers
	 */
	List<ITestResourceUpdateTrigger> getUpdateTriggers();
}
