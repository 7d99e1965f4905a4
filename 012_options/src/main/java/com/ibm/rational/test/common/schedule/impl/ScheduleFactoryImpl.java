/*
 * Builds the schedule model's objects. It does so either by classifier id through create, which
 * EMF calls when reading a model, or through typed methods that also bind a new object to a test
 * suite or schedule. Enumeration values are converted to and from their literals.
 * createNewSchedule adds a ScheduleOptions2 typed with its interface name, and createUserGroup
 * finds it by that type to number groups.
 */
package com.ibm.rational.test.common.schedule.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;

import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.schedule.AmountType;
import com.ibm.rational.test.common.schedule.Delay;
import com.ibm.rational.test.common.schedule.ExternalTestInvocation;
import com.ibm.rational.test.common.schedule.RampProfile;
import com.ibm.rational.test.common.schedule.RemoteHost;
import com.ibm.rational.test.common.schedule.UserGroup;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.schedule.Scenario;
import com.ibm.rational.test.common.schedule.workload.WorkloadFactory;
import org.eclipse.hyades.models.common.facades.behavioral.impl.HyadesFactory;
import com.ibm.rational.test.common.schedule.RequirementResource;
import com.ibm.rational.test.common.schedule.Schedule;
import com.ibm.rational.test.common.schedule.ScenarioTestsuite;
import com.ibm.rational.test.common.schedule.ScheduleFactory;
import com.ibm.rational.test.common.schedule.ScheduleOptions;
import com.ibm.rational.test.common.schedule.ScheduleOptions2;
import com.ibm.rational.test.common.schedule.SchedulePackage;
import com.ibm.rational.test.common.schedule.ThinkScheme;

/**
 * Creates the objects of the schedule model, and its enumeration values from their literals.
 */
public class ScheduleFactoryImpl extends EFactoryImpl implements ScheduleFactory {

	public static ScheduleFactory init() {
		// The factory already registered for the package's namespace URI is reused when it is a
		// ScheduleFactory; otherwise a fresh instance is returned.
		EFactory registered = EPackage.Registry.INSTANCE.getEFactory(SchedulePackage.eNS_URI);
		return registered instanceof ScheduleFactory ? (ScheduleFactory) registered : new ScheduleFactoryImpl();
	}

	@Override
	public EObject create(EClass eClass) {
		// The ids are SchedulePackage's classifier constants. Workload support and variable
		// initialization are built by the workload factory.
		switch (eClass.getClassifierID()) {
		case SchedulePackage.SCHEDULE:
			return createSchedule();
		case SchedulePackage.SCHEDULE_OPTIONS:
			return createScheduleOptions();
		case SchedulePackage.SCHEDULE_OPTIONS2:
			return createScheduleOptions2();
		case SchedulePackage.REQUIREMENT_RESOURCE:
			return createRequirementResource();
		case SchedulePackage.SCENARIO:
			return createScenario();
		case SchedulePackage.DELAY:
			return createDelay();
		case SchedulePackage.WORKLOAD_SUPPORT:
			return WorkloadFactory.eINSTANCE.createWorkloadSupport();
		case SchedulePackage.VARIABLE_INITIALIZATION:
			return WorkloadFactory.eINSTANCE.createVariableInitialization();
		case SchedulePackage.SCENARIO_TESTSUITE:
			return new ScenarioTestsuiteImpl();
		case SchedulePackage.EXTERNAL_TEST_INVOCATION:
			return createExternalTestInvocation();
		case SchedulePackage.USER_GROUP:
			return new UserGroupImpl();
		case SchedulePackage.REMOTE_HOST:
			return createRemoteHost();
		case SchedulePackage.RAMP_PROFILE:
			return new RampProfileImpl();
		case SchedulePackage.RAMP_STAGE:
			return new RampStageImpl();
		case SchedulePackage.RATE_RUNNER_GROUP:
			return new RateRunnerGroupImpl();
		default:
			// Any id not listed, including data types such as AMOUNT_TYPE or THINK_SCHEME, is
			// rejected here.
			throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		// For THINK_SCHEME the literal is matched by ThinkScheme.get, so an unknown literal such
		// as "SLOW" yields null rather than an error. Other types get the default EMF conversion.
		switch (eDataType.getClassifierID()) {
		case SchedulePackage.AMOUNT_TYPE:
			return AmountType.get(initialValue);
		case SchedulePackage.THINK_SCHEME:
			return ThinkScheme.get(initialValue);
		default:
			return super.createFromString(eDataType, initialValue);
		}
	}

	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		// The choice is made by the value's class, not by the data type. ThinkScheme's toString is
		// its literal, so SCALED becomes "SCALED", which createFromString reads back.
		if (instanceValue instanceof AmountType || instanceValue instanceof ThinkScheme)
			return instanceValue.toString();
		return super.convertToString(eDataType, instanceValue);
	}

	public Schedule createSchedule() {
		return new ScheduleImpl();
	}

	public ScheduleOptions createScheduleOptions() {
		return new ScheduleOptionsImpl();
	}

	/** A schedule is the test of its suite, read as the tests are; a suite that holds no saved test holds none. */
	public Schedule createSchedule(ITestSuite suite) {
		// A suite without an implementor, or whose implementor has no actions, yields null, and no
		// schedule is bound.
		if (suite.getImplementor() == null || suite.getImplementor().getActions().isEmpty())
			return null;
		Schedule schedule = createSchedule();
		schedule.setTest(suite);
		((EObject) suite).eResource().setModified(false);
		return schedule;
	}

	/** A compound test's suite, read as a test's elements are; a test read without its scenario gets one. */
	public ScenarioTestsuite loadScenarioTestsuite(ITestSuite suite) {
		ScenarioTestsuite test = new ScenarioTestsuiteImpl();
		test.setTest(suite);
		// getScenario is called for its side effect: it inserts an empty scenario at index 0 when
		// the first element is not one. The modified flag is cleared afterwards, so loading leaves
		// the resource unmarked.
		test.getScenario();
		((EObject) suite).eResource().setModified(false);
		return test;
	}

	public Schedule createNewSchedule(ITestSuite suite) {
		Schedule schedule = createSchedule();
		schedule.setTest(suite);
		ScheduleOptions2 options = createScheduleOptions2();
		// The type is set to the ScheduleOptions2 interface name because getOptions(String)
		// matches options on their type, which is how createUserGroup finds them.
		options.setType(ScheduleOptions2.class.getName());
		schedule.getCBOptions().add(options);
		// Every new schedule starts with a ramp of one default stage.
		RampProfile ramp = new RampProfileImpl();
		ramp.getRampStages().add(new RampStageImpl());
		schedule.setRampProfile(ramp);
		return schedule;
	}

	public Schedule loadSchedule(String path) {
		return createSchedule(BehaviorUtil.loadTestSuite(path));
	}

	public UserGroup createUserGroup(Schedule schedule) {
		UserGroup group = new UserGroupImpl();
		group.setType(UserGroup.class.getName());
		// With a next group number of 3, the group is named "User Group 3" and the counter becomes
		// 4. A schedule without these options gets an unnamed group and no change to a counter.
		// The group is not added to the schedule.
		ScheduleOptions2 options = (ScheduleOptions2) schedule.getOptions(ScheduleOptions2.class.getName());
		if (options != null) {
			group.setName("User Group " + options.getNextGroupNumber()); //$NON-NLS-1$
			options.setNextGroupNumber(options.getNextGroupNumber() + 1);
		}
		return group;
	}

	public Scenario createScenario(Schedule schedule) {
		return createScenario();
	}

	public RemoteHost createRemoteHost() {
		return new RemoteHostImpl();
	}

	public RemoteHost createRemoteHost(Schedule schedule) {
		return createRemoteHost();
	}

	public void addTestComponentToSchedule(com.ibm.rational.test.common.models.behavior.CBBlock component, Schedule schedule) {
		// The contains check keeps a component from being listed twice. getWorkloadSupport first
		// creates and attaches an empty support when the schedule has none.
		if (!schedule.getWorkloadSupport().getWorkloadSupporters().contains(component))
			schedule.getWorkloadSupport().getWorkloadSupporters().add(component);
	}

	public ExternalTestInvocation createExternalTestInvocation() {
		return new ExternalTestInvocationImpl();
	}

	public ScenarioTestsuite createScenarioTestsuite(ITestSuite suite) {
		// When the suite has no implementor, one is created, so binding the test always proceeds.
		if (suite.getImplementor() == null)
			HyadesFactory.INSTANCE.createImplementor(suite, false);
		ScenarioTestsuite test = new ScenarioTestsuiteImpl();
		test.setTest(suite);
		test.setType(ScenarioTestsuite.class.getName());
		test.setCoreOptions(BehaviorFactory.eINSTANCE.createCBTestOptions());
		// The new test holds its empty scenario as element 0 before it is returned.
		test.getScenario();
		return test;
	}

	public Scenario createScenario() {
		return new ScenarioImpl();
	}

	public Delay createDelay() {
		return new DelayImpl();
	}

	public ScheduleOptions2 createScheduleOptions2() {
		return new ScheduleOptions2Impl();
	}

	public RequirementResource createRequirementResource() {
		return new RequirementResourceImpl();
	}
}
