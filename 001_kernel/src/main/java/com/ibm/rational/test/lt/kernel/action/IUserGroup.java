package com.ibm.rational.test.lt.kernel.action;

/**
 * A user group that creates the workload of its testers.
 */
public interface IUserGroup {

	/**
	 * Builds a workload container for the given parent.
	 */
	public IContainer createTesterWorkload(IContainer parent);

}
