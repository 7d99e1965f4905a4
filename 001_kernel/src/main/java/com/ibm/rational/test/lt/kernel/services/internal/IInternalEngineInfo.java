/*
 * Extends the public engine info contract with setters for host name, deployment directory and
 * workbench identity, access to local user states, schedule user states and adding users to a
 * named group.
 */
package com.ibm.rational.test.lt.kernel.services.internal;

import com.ibm.rational.test.lt.core.execution.UserStates;
import com.ibm.rational.test.lt.kernel.services.IEngineInfo;

public interface IInternalEngineInfo extends IEngineInfo {

	public void setHostName(String hostName);

	public void setDeploymentDirectory(String deploymentDirectory);
	
	public void setWorkBenchUserId(String userId);
	
	public void setWorkBenchHostName(String hostName);
	
	public UserStates getUserStates();

	public void addUsers(String groupName, int usersToAdd);
	
	public void setScheduleUserStates(UserStates state);
}
