package com.ibm.rational.test.common.schedule;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

import com.ibm.rational.test.common.schedule.impl.SchedulePackageImpl;

/**
 * Metadata of the schedule model: the schedule, its options, and the enumerations of its options.
 */
public interface SchedulePackage extends EPackage {

	String eNAME = "schedule"; //$NON-NLS-1$

	String eNS_URI = "http://com/ibm/rational/test/common/schedule.ecore"; //$NON-NLS-1$

	String eNS_PREFIX = "com.ibm.rational.test.common.schedule"; //$NON-NLS-1$

	SchedulePackage eINSTANCE = SchedulePackageImpl.init();

	int SCHEDULE = 0;

	int SCHEDULE_OPTIONS = 1;

	int AMOUNT_TYPE = 2;

	int THINK_SCHEME = 3;

	int SCHEDULE_OPTIONS2 = 4;

	int REQUIREMENT_RESOURCE = 5;

	int EXTERNAL_TEST_INVOCATION = 6;

	int SCENARIO = 7;

	int DELAY = 8;

	int WORKLOAD_SUPPORT = 9;

	int VARIABLE_INITIALIZATION = 10;

	int SCENARIO_TESTSUITE = 11;

	int USER_GROUP = 12;

	int REMOTE_HOST = 13;

	int RAMP_PROFILE = 14;

	int RAMP_STAGE = 15;

	int RATE_RUNNER_GROUP = 16;

	EClass getSchedule();

	/** The options of the schedule (a contained ScheduleOptions). */
	EReference getSchedule_Options();

	/** The options that features add to the schedule (contained CBOptions). */
	EReference getSchedule_CBOptions();

	EClass getScheduleOptions();

	EEnum getAmountType();

	EEnum getThinkScheme();

	EClass getScheduleOptions2();

	/** The schedule's requirements (a contained CBRequirementTarget). */
	EReference getScheduleOptions2_CBRequirementTarget();

	EClass getRequirementResource();

	/** The location (host) whose resource counter the requirement is on. */
	EAttribute getRequirementResource_LocationName();

	/** The resource monitoring agent that collects the counter. */
	EAttribute getRequirementResource_AgentName();

	/** The block that runs a test of another tool: after the block's features, the test's path, its arguments, options and variables. */
	EClass getExternalTestInvocation();

	EAttribute getExternalTestInvocation_TestPath();

	EAttribute getExternalTestInvocation_ExecutionArguments();

	/** The elements that a compound test runs (a block holding elements). */
	EClass getScenario();

	/** A pause of a compound test: its time (long) and time units (int). */
	EClass getDelay();

	EAttribute getDelay_DelayTime();

	EAttribute getDelay_DelayTimeUnits();

	/** What supports a workload: its supporters (contained blocks, the variable initialization). */
	EClass getWorkloadSupport();

	EReference getWorkloadSupport_WorkloadSupporters();

	/** The initial values of the variables: the file that holds them, or the contained CBVarInits. */
	EClass getVariableInitialization();

	EAttribute getVariableInitialization_FileName();

	EReference getVariableInitialization_CBVarInits();

	/** A compound test: a test holding elements (its scenario first), and its workload support. */
	EClass getScenarioTestsuite();

	EReference getScenarioTestsuite_WorkloadSupport();

	/** The user groups of the schedule (contained), then its ramp profile (contained). */
	EReference getSchedule_Groups();

	EReference getSchedule_RampProfile();

	/** What supports the schedule's workload (a contained WorkloadSupport). */
	EReference getSchedule_WorkloadSupport();

	/** A group of users: its scenarios, remote hosts, whether it runs on them, its size (type and amount), its workload support. */
	EClass getUserGroup();

	EClass getRateRunnerGroup();

	/** A location where users run: its machine's location file (URI), weight, IP aliasing and interfaces. */
	EClass getRemoteHost();

	/** How the users of a schedule start: its stages, and whether the last stage runs until its users finish. */
	EClass getRampProfile();

	/** A stage of the ramp: its number of users. */
	EClass getRampStage();

	ScheduleFactory getScheduleFactory();
}
