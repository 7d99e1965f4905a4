package com.ibm.rational.test.common.schedule;

import org.eclipse.emf.common.util.EList;

import com.ibm.rational.test.common.schedule.workload.WorkloadSupport;

import com.ibm.rational.test.common.models.behavior.CBOption;

/**
 * A schedule, the test of its test suite: the way a workload runs, with its options and the
 * options that features of the product add to it (by their type), its user groups and its ramp.
 */
public interface Schedule extends CommonSchedule {

	ScheduleOptions getOptions();

	void setOptions(ScheduleOptions value);

	/** The options that features add to the schedule. */
	EList<CBOption> getCBOptions();

	/** @return the option of the type (the interface name of its class), null when the schedule has none */
	CBOption getOptions(String type);

	/** The user groups of the schedule, in order. */
	EList<UserGroup> getGroups();

	/** @return how the users start: the ramp's stages */
	RampProfile getRampProfile();

	void setRampProfile(RampProfile value);

	/** @return what supports the schedule's workload (its supporters), made when it has none */
	WorkloadSupport getWorkloadSupport();

	/** @return the class that implements the schedule: its test suite's implementor's, null when it has none */
	String getResource();

}
