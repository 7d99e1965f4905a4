/*
 * ITestResourceUpdater that performs no updates: it supplies no scheduling rule and no change
 * name, and update always returns false, reporting that nothing was changed.
 */
package com.ibm.rational.test.rtw.se.navigator;

import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceUpdateTrigger;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceUpdater;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.jobs.ISchedulingRule;

public class JavaTestResourceUpdater implements ITestResourceUpdater {

	public ISchedulingRule getUpdateRule(IFile updated,
			ITestResourceUpdateTrigger trigger) {
		return null;
	}

	public String getChangeName(IFile updated,
			ITestResourceUpdateTrigger trigger) {
		return null;
	}

	public boolean update(IFile updated, Object model,
			ITestResourceUpdateTrigger trigger) {
		return false;
	}
}
