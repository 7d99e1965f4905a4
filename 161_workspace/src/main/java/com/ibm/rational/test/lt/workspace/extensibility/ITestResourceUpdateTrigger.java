package com.ibm.rational.test.lt.workspace.extensibility;

import com.ibm.rational.test.lt.workspace.model.ITestDependency;

import org.eclipse.core.runtime.IPath;

/**
 * A single change affecting one dependency. The moved-from and moved-to paths are null when the
 * path did not change.
 */
public interface ITestResourceUpdateTrigger {
	/**
	 * Returns the file path prior to the modification (if any)
	 * @return The previous file path or null if unchanged
	 */
	IPath getMovedFrom();
	/**
	 * Returns the new file path after the modification (if any)
	 * @return The new file path or null if unchanged
	 */
	IPath getMovedTo();
	/**
	 * Returns the dependency affected by this trigger
	 * @return the affected dependency
	 */
	ITestDependency getAffectedDependency();
}
