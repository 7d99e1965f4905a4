package com.ibm.rational.test.lt.kernel;

/**
 * Gives access to the workbench, IP alias and agent information of the run.
 */
public interface IKEnvironment {

	/**
	 * Splits the run context into workbench, IP alias and agent parts.
	 */
	IKWorkbench getWorkbench();

	IKIPAlias getIPAlias();

	IKAgent getAgent();


}
