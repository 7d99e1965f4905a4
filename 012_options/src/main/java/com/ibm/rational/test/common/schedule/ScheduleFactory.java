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

	/** @return the new compound test of the test suite: an empty scenario, the suite's name */
	ScenarioTestsuite createScenarioTestsuite(ITestSuite suite);
}
