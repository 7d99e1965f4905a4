package com.ibm.rational.test.lt.workspace.util;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.ltk.core.refactoring.participants.ReorgExecutionLog;

/**
 * The copy change of the refactor package, under the name that the navigator's copy uses.
 */
public class CopyResourceChange extends com.ibm.rational.test.lt.workspace.refactor.CopyResourceChange {

	public CopyResourceChange(IResource resource, IContainer destination, ReorgExecutionLog log) {
		super(resource, destination, log);
	}
}
