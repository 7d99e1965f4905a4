package com.ibm.rational.test.lt.workspace.extensibility;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.ISchedulingRule;

/**
 * Upgrades resources found in the workspace. getUpgradeRule must not return null, because the
 * upgrade of that file runs under this rule.
 */
public interface ITestResourceUpgrader {
	
	/**
	 * Provides a scheduling rule for the upgrader.
	 * @param entryResource
	 * @return The scheduling rule (cannot be null)
	 */
	ISchedulingRule getUpgradeRule(IFile entryResource);

	/**
	 * Upgrades a resource found in the workspace
	 * @param entryResource The resource to upgrade
	 * @param monitor The progress monitor
	 * @return The file operation status (see {@link IStatus})
	 */
	IStatus upgrade(IFile entryResource, IProgressMonitor monitor);

}
