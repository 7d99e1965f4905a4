package com.ibm.rational.test.lt.workspace.extensibility;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.MultiRule;

/**
 * This interface is similar to ITestResourceContributor but is designed when updating references is required.
 */
public interface ITestResourceUpdater {

	/**
	 * The scheduling rule for all model loader 
	 */
	public static ISchedulingRule RULE_MODEL = new MultiRule(new ISchedulingRule[0]);
	
	/**
	 * Scheduling rule provider for this Updater
	 * @param entryResource the resource being updated
	 * @param trigger the update trigger
	 * @return the scheduling rule
	 */
	public ISchedulingRule getUpdateRule(IFile entryResource, ITestResourceUpdateTrigger trigger);
	
	/**
	 * The name of the change to create
	 * @return the change name
	 */
	public String getChangeName(IFile entryResource, ITestResourceUpdateTrigger trigger);
	
	/**
	 * Updating a resource must be done using the provided model.
	 * The provided loader will only get saved if this method returns true
	 * @param entryResource The resource being updated
	 * @param entryModel The model used to update the references
	 * @return true if this model should be saved by the model loader
	 */
	public boolean update(IFile entryResource, Object entryModel, ITestResourceUpdateTrigger trigger);
	
}
