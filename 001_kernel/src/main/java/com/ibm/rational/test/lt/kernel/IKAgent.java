package com.ibm.rational.test.lt.kernel;

/**
 * An agent exposes information about the environment in which the engine is running.
 */
public interface IKAgent {

	/**
	 * Get the total memory on the agent.
	 * @return the total memory on the agent in megabytes.
	 */
	int getTotalMemory();

	/**
	 * Get the deployment directory.
	 * The deployment directory is the remote directory where deployment artifacts are stored.
	 * @return the deployment directory.
	 */
	String getDeploymentDirectory();

	/**
	 * Get the name for this driver.
	 * The driver name is used as a prefix for folder names.  Typically set to the driver name in the schedule.
	 * @return the driver name.
	 */
	String getDriverName();

	/**
	 * Set the deployment directory.
	 * The deployment directory is the remote directory where deployment artifacts are stored.
	 * @param dir the deployment directory.
	 */
	void setDeploymentDirectory(String dir);


	/**
	 * Set the name for this driver.
	 * The driver name is used as a prefix for folder names.  Typically set from the driver name in the schedule.
	 * @param driverName the driver name.
	 */
	void setDriverName(String driverName);

}
