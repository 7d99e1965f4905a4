/*
 * Implements the internal engine info contract on top of TESEngineInfo by writing directly into
 * fields the superclass holds; each setter is a plain assignment with no checks, so null is stored
 * as given.
 */
package com.ibm.rational.test.lt.kernel.services.internal;

import com.ibm.rational.test.lt.core.execution.UserStates;
import com.ibm.rational.test.lt.kernel.IRPTKernel;
import com.ibm.rational.test.lt.kernel.services.impl.TESEngineInfo;

public class InternalEngineInfo extends TESEngineInfo implements IInternalEngineInfo {
	
	public InternalEngineInfo(IRPTKernel kernel) {
		super(kernel);
	}

	public void setDeploymentDirectory(String dir) {
		deploymentDirectory = dir;
	}

	public void setHostName(String host) {
		hostName = host;
	}

	public void setWorkBenchHostName(String host) {
		workBenchHostName = host;
	}

	public void setWorkBenchUserId(String userId) {
		workBenchUserId = userId;
	}

	public UserStates getUserStates() {
		return localUserStates;
	}

	public void setScheduleUserStates(UserStates states) {
		scheduleUserStates = states;
	}

	/**
	 * Delegates unchanged to the superclass implementation.
	 */
	public void addUsers(String groupName, int usersToAdd) {
		super.addUsers(groupName, usersToAdd);
	}

}
