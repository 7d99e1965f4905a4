/*
 * Contract of one generation job: run it as a workspace runnable, then read its C project and
 * resulting status.
 */
package com.ibm.rational.testrt.test.builders;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.runtime.IStatus;

public interface ITestResourceBuilder extends IWorkspaceRunnable
{
	public ICProject	getProject();
	public IStatus		getStatus();
}
