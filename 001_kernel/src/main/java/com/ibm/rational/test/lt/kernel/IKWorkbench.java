package com.ibm.rational.test.lt.kernel;

/**
 * Information about the workbench that drives the run.
 *
 */
public interface IKWorkbench {

	/**
	 * Get the userId of the workbench.
	 * @return the userId of the workbench.
	 */
	String getWorkbenchUserId();

	/**
	 * Get the hostName of the workbench
	 * @return the hostname of the workbench
	 */
	String getWorkbenchHostname();

	/**
	 * Set the userId of the workbench.
	 * @param workbenchUserId the userId of the workbench.
	 */
	void setWorkbenchUserId(String workbenchUserId);

	/**
	 * Set the hostname of the workbench.
	 * @param workbenchHost hostname of the workbench.
	 */
	void setWorkbenchHostname(String workbenchHost);

}
