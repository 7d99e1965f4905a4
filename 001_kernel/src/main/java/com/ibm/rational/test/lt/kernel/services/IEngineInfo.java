/*
 * Exposes engine-level information: the host and deployment directory, the workbench user and
 * host, the network interface, and active, completed and scheduled user counts, optionally per
 * user group.
 */
package com.ibm.rational.test.lt.kernel.services;

import com.ibm.rational.test.lt.kernel.impl.KNetworkInterface;

public interface IEngineInfo {
	static final String KEY = "EngineInfo"; //$NON-NLS-1$
	
	int getActiveUsers();
	int getCompletedUsers();
	String getHostName();
	String getDeploymentDirectory();
	String getWorkBenchUserId();
	String getWorkBenchHostName();
	KNetworkInterface getNetworkInterface();
	String[] getUserGroups();

	int getScheduleActiveUsers();
	int getScheduleActiveUsers(String userGroupName);
	int getScheduleUsers();
	int getScheduleUsers(String userGroupName);
}
