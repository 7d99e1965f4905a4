package com.ibm.rational.test.common.schedule;

import org.eclipse.emf.ecore.EFactory;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;

import com.ibm.rational.test.common.schedule.impl.ScheduleFactoryImpl;

/**
 * Creates the objects of the schedule model.
 */
public interface ScheduleFactory extends EFactory {

	ScheduleFactory eINSTANCE = ScheduleFactoryImpl.init();

	Schedule createSchedule();

	ScheduleOptions createScheduleOptions();

	/** @return the schedule that the test suite holds, null when it holds none */
	Schedule createSchedule(ITestSuite suite);

	ScenarioTestsuite loadScenarioTestsuite(ITestSuite suite);

	ScheduleOptions2 createScheduleOptions2();

	RequirementResource createRequirementResource();

	Scenario createScenario();

	Delay createDelay();

	/**
	 * @return the new schedule, the test of the test suite: its second options (a ScheduleOptions2,
	 *         of that type) and a ramp of one stage
	 */
	Schedule createNewSchedule(ITestSuite suite);

	/** @return the schedule of the test suite at that workspace path, null when it holds none */
	Schedule loadSchedule(String path);

	/** @return a new user group for the schedule, named after the schedule's next group number, which it advances */
	UserGroup createUserGroup(Schedule schedule);

	/** @return a new scenario of a user group of the schedule */
	Scenario createScenario(Schedule schedule);

	RemoteHost createRemoteHost();

	/** @return a new remote host of a user group of the schedule */
	RemoteHost createRemoteHost(Schedule schedule);

	/**
	 * Makes the component (a remote host that a schedule's element refers to) a part of the
	 * schedule: one of its workload's supporters, once.
	 */
	void addTestComponentToSchedule(com.ibm.rational.test.common.models.behavior.CBBlock component, Schedule schedule);

	/** @return an invocation of a test of another tool, whose type tells the tool */
	ExternalTestInvocation createExternalTestInvocation();

	/** @return the new compound test of the test suite: an empty scenario, the suite's name */
	ScenarioTestsuite createScenarioTestsuite(ITestSuite suite);
}
