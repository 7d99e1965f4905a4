/*
 * Implements ITestResourceUpdater without doing any work: it returns no scheduling rule and no
 * change name.
 */
package com.ibm.rational.test.lt.recorder.core.internal.workspace;

import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceUpdateTrigger;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceUpdater;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.jobs.ISchedulingRule;

public class RecsessionRecdataDependencyUpdater implements ITestResourceUpdater {

	@Override
	public ISchedulingRule getUpdateRule(IFile file, ITestResourceUpdateTrigger trigger) {
		return null;
	}

	@Override
	public String getChangeName(IFile file, ITestResourceUpdateTrigger trigger) {
		return null;
	}

	@Override
	public boolean update(IFile file, Object runtimeObject, ITestResourceUpdateTrigger trigger) {
		// Returning false reports that nothing was updated, for every file and trigger.
		return false;
	}

}
