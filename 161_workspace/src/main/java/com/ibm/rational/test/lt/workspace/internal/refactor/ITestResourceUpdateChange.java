package com.ibm.rational.test.lt.workspace.internal.refactor;

import org.eclipse.core.runtime.jobs.ISchedulingRule;

/**
 * A change of the update of test files after a refactoring.
 */
public interface ITestResourceUpdateChange {

	/** @return the rule to hold while performing the change, or null */
	ISchedulingRule getSchedulingRule();

	/** @return true once the change has been performed and modified the file's model */
	boolean isModelModified();
}
