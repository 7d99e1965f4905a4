package com.ibm.rational.test.common.schedule;

import com.ibm.rational.test.common.models.behavior.CBBlock;

import org.eclipse.emf.ecore.resource.Resource;

/**
 * A remote host of a schedule: a machine where the product runs its agents, kept as the location
 * (URI) of its machine's file, with its weight among the group's hosts and its network options. Its
 * name, host name, operating system and deployment folder are those that the machine's file holds.
 */
public interface RemoteHost extends CBBlock {

	String getHostName();

	String getMachineURI();

	void setMachineURI(String value);

	int getWeight();

	void setWeight(int value);

	String getDeployRootDirectory();

	String getOperatingSystem();

	/** The setters of the machine's values change the machine of the host's file (getMachineResource), which its caller saves. */
	void setResourceName(String name);

	void setHostName(String hostName);

	void setDeployRootDirectory(String directory);

	void setOperatingSystem(String operatingSystem);

	/** @param interfaces the network interfaces of the host's IP aliasing */
	void setInterfaces(java.util.List<String> interfaces);

	/** @return the resource of the machine's file, loaded in the host's resource set (or a new one) */
	Resource getMachineResource();

	/** @return whether the host's machine is complete: its file names its host, folder and operating system */
	boolean isValid();

	boolean isEnableIPAliasing();

	void setEnableIPAliasing(boolean value);

	boolean isUseAllInterfaces();

	void setUseAllInterfaces(boolean value);
}
