package com.ibm.rational.test.common.schedule;

/**
 * A remote host of a schedule: a machine where the product runs its agents, known by its name, its
 * host name, its machine's location (URI), its operating system and the folder where files are
 * deployed.
 */
public interface RemoteHost {

	String getName();

	String getHostName();

	String getMachineURI();

	void setMachineURI(String value);

	void setWeight(int value);

	String getDeployRootDirectory();

	String getOperatingSystem();
}
