package com.ibm.rational.test.common.schedule;

import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.schedule.workload.WorkloadSupport;

import org.eclipse.emf.common.util.EList;

/**
 * A group of the virtual users of a schedule, which runs its scenarios: its size (a number of users
 * or a percentage of them), the remote hosts where its users run when it uses them, and what
 * supports its workload.
 */
public interface UserGroup extends CBBlock {
	EList<Scenario> getScenarios();

	/** @return the scenario that the group runs when it names none: the one marked default, else its first */
	Scenario getDefaultScenario();

	EList<RemoteHost> getRemoteHosts();

	boolean isUseRemoteHosts();

	void setUseRemoteHosts(boolean value);

	AmountType getSizeType();

	void setSizeType(AmountType value);

	int getGroupSize();

	void setGroupSize(int value);

	/** @return the group's workload support, made when it has none */
	WorkloadSupport getWorkloadSupport();
}
