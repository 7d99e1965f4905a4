package com.ibm.rational.test.common.schedule;

import org.eclipse.emf.common.util.EList;
import org.eclipse.hyades.models.common.facades.behavioral.ITest;

import com.ibm.rational.test.common.models.behavior.CBOption;

/**
 * A schedule: the way a workload runs, with its options and the options that features of the
 * product add to it (by their type).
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

	/** @return the test model test that holds the schedule, null when none does */
	ITest getTest();

	/** @return the class that implements the schedule: its test suite's implementor's, null when it has none */
	String getResource();

	/** Saves the test suite that holds the schedule. */
	void save() throws Exception;

	/** Unloads the test suite that holds the schedule. */
	void unload();
}
