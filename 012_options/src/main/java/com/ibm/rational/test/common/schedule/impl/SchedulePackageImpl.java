/*
 * Builds and registers the EMF metamodel for schedules. init makes or reuses the package object,
 * then createPackageContents creates every EClass, EEnum and empty feature slot in a fixed order.
 * initializePackageContents then fills in names, types, bounds, supertypes and enum literals.
 * Finally init freezes the package and puts it in the global registry under eNS_URI. The feature
 * getters read features by their position in each class's own feature list, so those positions
 * must match the order of creation. The behavior and requirements packages are forced to load
 * first because supertypes and reference types come from them, and flags make init, creation and
 * initialization each do their work only once.
 */
package com.ibm.rational.test.common.schedule.impl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.requirements.RequirementsPackage;
import com.ibm.rational.test.common.schedule.RequirementResource;
import com.ibm.rational.test.common.schedule.AmountType;
import com.ibm.rational.test.common.models.behavior.variables.VariablesPackage;
import com.ibm.rational.test.common.schedule.Delay;
import com.ibm.rational.test.common.schedule.ExternalTestInvocation;
import com.ibm.rational.test.common.schedule.Scenario;
import com.ibm.rational.test.common.schedule.ScenarioTestsuite;
import com.ibm.rational.test.common.schedule.workload.VariableInitialization;
import com.ibm.rational.test.common.schedule.workload.WorkloadSupport;
import com.ibm.rational.test.common.schedule.Schedule;
import com.ibm.rational.test.common.schedule.ScheduleFactory;
import com.ibm.rational.test.common.schedule.ScheduleOptions;
import com.ibm.rational.test.common.schedule.ScheduleOptions2;
import com.ibm.rational.test.common.schedule.SchedulePackage;
import com.ibm.rational.test.common.schedule.ThinkScheme;
import com.ibm.rational.test.common.schedule.RampProfile;
import com.ibm.rational.test.common.schedule.RampStage;
import com.ibm.rational.test.common.schedule.RemoteHost;
import com.ibm.rational.test.common.schedule.UserGroup;
import com.ibm.rational.test.common.schedule.RateRunnerGroup;

/**
 * The schedule metamodel. Packages that extend it (the options of features) create and initialize
 * its contents together with theirs, so both steps may be called more than once.
 */
public class SchedulePackageImpl extends EPackageImpl implements SchedulePackage {

	/**
	 * Null until createPackageContents runs; every classifier getter returns its field as is, so
	 * calling one before creation gives null.
	 */
	private EClass scheduleEClass = null;

	/**
	 * Receives 38 attributes in createPackageContents; ScheduleOptionsImpl reaches them by name,
	 * not by index.
	 */
	private EClass scheduleOptionsEClass = null;

	/**
	 * The EEnums get their literals only at the end of initializePackageContents, after the
	 * attributes typed with them are declared.
	 */
	private EEnum amountTypeEEnum = null;

	private EEnum thinkSchemeEEnum = null;

	/**
	 * Gets two features created at different times: reference 0 with the early classes and
	 * attribute 1 as the last step of createPackageContents.
	 */
	private EClass scheduleOptions2EClass = null;

	private EClass requirementResourceEClass = null;

	private EClass externalTestInvocationEClass = null;

	private EClass scenarioEClass = null;

	private EClass delayEClass = null;

	private EClass workloadSupportEClass = null;

	private EClass variableInitializationEClass = null;

	private EClass scenarioTestsuiteEClass = null;

	private EClass userGroupEClass = null;

	private EClass remoteHostEClass = null;

	private EClass rampProfileEClass = null;

	private EClass rampStageEClass = null;

	private EClass rateRunnerGroupEClass = null;

	/**
	 * Private, so the only way to get an instance is through init. It registers
	 * ScheduleFactory.eINSTANCE as the factory that getScheduleFactory later casts back.
	 */
	private SchedulePackageImpl() {
		super(eNS_URI, ScheduleFactory.eINSTANCE);
	}

	/**
	 * Static, so it guards init across all callers. It is set before the contents are built, so a
	 * second call made while building returns whatever the registry holds under eNS_URI at that
	 * moment instead of building again.
	 */
	private static boolean isInited = false;

	public static SchedulePackage init() {
		// After the first call, answers from the global registry rather than from this class; the
		// registry's getEPackage also turns a registered descriptor into its package.
		if (isInited)
			return (SchedulePackage) EPackage.Registry.INSTANCE.getEPackage(SchedulePackage.eNS_URI);
		// Reuses a SchedulePackageImpl already registered under the URI. A registered descriptor,
		// or nothing at all, fails the instanceof test and leads to a new instance.
		Object registered = EPackage.Registry.INSTANCE.get(eNS_URI);
		SchedulePackageImpl theSchedulePackage = registered instanceof SchedulePackageImpl ? (SchedulePackageImpl) registered
				: new SchedulePackageImpl();
		isInited = true;
		// Touching eINSTANCE forces the behavior and requirements packages to initialize and
		// register themselves. initializePackageContents later fetches both from the registry for
		// supertypes and reference types.
		BehaviorPackage.eINSTANCE.eClass();
		RequirementsPackage.eINSTANCE.eClass();
		// Creation must come before initialization, because initialization casts and fills the
		// feature objects that creation appended, by index.
		theSchedulePackage.createPackageContents();
		theSchedulePackage.initializePackageContents();
		// Freezing marks every element of the metamodel as complete so EMF may cache lookups on
		// it; the classes must not be edited after this point.
		theSchedulePackage.freeze();
		// Registered only once fully built and frozen, replacing any earlier entry under the URI,
		// including a descriptor.
		EPackage.Registry.INSTANCE.put(SchedulePackage.eNS_URI, theSchedulePackage);
		return theSchedulePackage;
	}

	public EClass getSchedule() {
		return scheduleEClass;
	}

	/**
	 * Index 0 of Schedule's own features. The order is options and cbOptions from the first two
	 * create calls, then groups, rampProfile and workloadSupport at 2, 3 and 4 from calls made
	 * later.
	 */
	public EReference getSchedule_Options() {
		return (EReference) scheduleEClass.getEStructuralFeatures().get(0);
	}

	public EReference getSchedule_CBOptions() {
		return (EReference) scheduleEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * ScheduleOptionsImpl.eStaticClass returns this class, so its instances have these 38
	 * attributes.
	 */
	public EClass getScheduleOptions() {
		return scheduleOptionsEClass;
	}

	public EEnum getAmountType() {
		return amountTypeEEnum;
	}

	public EEnum getThinkScheme() {
		return thinkSchemeEEnum;
	}

	public EClass getScheduleOptions2() {
		return scheduleOptions2EClass;
	}

	/**
	 * getEStructuralFeatures holds only the class's own features, so index 0 here is
	 * cbRequirementTarget, not anything inherited from CBOption or ScheduleOptions.
	 */
	public EReference getScheduleOptions2_CBRequirementTarget() {
		return (EReference) scheduleOptions2EClass.getEStructuralFeatures().get(0);
	}

	public EClass getRequirementResource() {
		return requirementResourceEClass;
	}

	/**
	 * RequirementResource has two string attributes, locationName at 0 and agentName at 1, created
	 * in that order.
	 */
	public EAttribute getRequirementResource_LocationName() {
		return (EAttribute) requirementResourceEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getRequirementResource_AgentName() {
		return (EAttribute) requirementResourceEClass.getEStructuralFeatures().get(1);
	}

	public EClass getExternalTestInvocation() {
		return externalTestInvocationEClass;
	}

	/**
	 * ExternalTestInvocation holds attributes at 0 and 1 and references at 2 and 3. Only the
	 * attributes have getters; initializePackageContents reaches the references by index.
	 */
	public EAttribute getExternalTestInvocation_TestPath() {
		return (EAttribute) externalTestInvocationEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getExternalTestInvocation_ExecutionArguments() {
		return (EAttribute) externalTestInvocationEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Scenario has no feature getter; its single attribute, named default, is created late, after
	 * Schedule's last references.
	 */
	public EClass getScenario() {
		return scenarioEClass;
	}

	public EClass getDelay() {
		return delayEClass;
	}

	/**
	 * delayTime (ELong) at 0 and delayTimeUnits (EInt) at 1, the same long-plus-int-units pairing
	 * as the schedule options.
	 */
	public EAttribute getDelay_DelayTime() {
		return (EAttribute) delayEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getDelay_DelayTimeUnits() {
		return (EAttribute) delayEClass.getEStructuralFeatures().get(1);
	}

	public EClass getWorkloadSupport() {
		return workloadSupportEClass;
	}

	/**
	 * A contained list of CBBlock elements, the only feature WorkloadSupport declares itself.
	 */
	public EReference getWorkloadSupport_WorkloadSupporters() {
		return (EReference) workloadSupportEClass.getEStructuralFeatures().get(0);
	}

	public EClass getVariableInitialization() {
		return variableInitializationEClass;
	}

	/**
	 * fileName at 0 is an attribute and cbVarInits at 1 is a reference, so the casts in these two
	 * getters differ.
	 */
	public EAttribute getVariableInitialization_FileName() {
		return (EAttribute) variableInitializationEClass.getEStructuralFeatures().get(0);
	}

	public EReference getVariableInitialization_CBVarInits() {
		return (EReference) variableInitializationEClass.getEStructuralFeatures().get(1);
	}

	public EClass getScenarioTestsuite() {
		return scenarioTestsuiteEClass;
	}

	/**
	 * Points to the same WorkloadSupport class that Schedule and UserGroup also contain a single
	 * instance of.
	 */
	public EReference getScenarioTestsuite_WorkloadSupport() {
		return (EReference) scenarioTestsuiteEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Schedule's later references start at index 2 because options and cbOptions were created
	 * first; swapping the creation order would make these casts pick the wrong feature.
	 */
	public EReference getSchedule_Groups() {
		return (EReference) scheduleEClass.getEStructuralFeatures().get(2);
	}

	public EReference getSchedule_RampProfile() {
		return (EReference) scheduleEClass.getEStructuralFeatures().get(3);
	}

	public EReference getSchedule_WorkloadSupport() {
		return (EReference) scheduleEClass.getEStructuralFeatures().get(4);
	}

	/**
	 * UserGroup, RateRunnerGroup, RemoteHost, RampProfile and RampStage expose only their classes
	 * here; their features are reached by index inside initializePackageContents.
	 */
	public EClass getUserGroup() {
		return userGroupEClass;
	}

	public EClass getRateRunnerGroup() {
		return rateRunnerGroupEClass;
	}

	public EClass getRemoteHost() {
		return remoteHostEClass;
	}

	public EClass getRampProfile() {
		return rampProfileEClass;
	}

	public EClass getRampStage() {
		return rampStageEClass;
	}

	/**
	 * The cast holds because the constructor registered ScheduleFactory.eINSTANCE as this
	 * package's factory.
	 */
	public ScheduleFactory getScheduleFactory() {
		return (ScheduleFactory) getEFactoryInstance();
	}

	/**
	 * Per instance, unlike isInited, so each package object creates its contents once however many
	 * times this is called.
	 */
	private boolean isCreated = false;

	/**
	 * Each createEClass and createEEnum receives its classifier ID constant. Each createEAttribute
	 * or createEReference call appends one empty feature to its owner, so both the ID argument and
	 * the order of calls fix the index later read back. Names, types and bounds stay blank until
	 * initialization.
	 */
	public void createPackageContents() {
		if (isCreated)
			return;
		isCreated = true;
		// Only Schedule's first two references are made here; indices 2 to 4 are appended after
		// the classes they will point to exist.
		scheduleEClass = createEClass(SCHEDULE);
		createEReference(scheduleEClass, 0);
		createEReference(scheduleEClass, 1);
		// 38 attributes, IDs 0 to 37. This count must match the 38 initEAttribute calls for this
		// class and the 38 names used by ScheduleOptionsImpl.
		scheduleOptionsEClass = createEClass(SCHEDULE_OPTIONS);
		createEAttribute(scheduleOptionsEClass, 0);
		createEAttribute(scheduleOptionsEClass, 1);
		createEAttribute(scheduleOptionsEClass, 2);
		createEAttribute(scheduleOptionsEClass, 3);
		createEAttribute(scheduleOptionsEClass, 4);
		createEAttribute(scheduleOptionsEClass, 5);
		createEAttribute(scheduleOptionsEClass, 6);
		createEAttribute(scheduleOptionsEClass, 7);
		createEAttribute(scheduleOptionsEClass, 8);
		createEAttribute(scheduleOptionsEClass, 9);
		createEAttribute(scheduleOptionsEClass, 10);
		createEAttribute(scheduleOptionsEClass, 11);
		createEAttribute(scheduleOptionsEClass, 12);
		createEAttribute(scheduleOptionsEClass, 13);
		createEAttribute(scheduleOptionsEClass, 14);
		createEAttribute(scheduleOptionsEClass, 15);
		createEAttribute(scheduleOptionsEClass, 16);
		createEAttribute(scheduleOptionsEClass, 17);
		createEAttribute(scheduleOptionsEClass, 18);
		createEAttribute(scheduleOptionsEClass, 19);
		createEAttribute(scheduleOptionsEClass, 20);
		createEAttribute(scheduleOptionsEClass, 21);
		createEAttribute(scheduleOptionsEClass, 22);
		createEAttribute(scheduleOptionsEClass, 23);
		createEAttribute(scheduleOptionsEClass, 24);
		createEAttribute(scheduleOptionsEClass, 25);
		createEAttribute(scheduleOptionsEClass, 26);
		createEAttribute(scheduleOptionsEClass, 27);
		createEAttribute(scheduleOptionsEClass, 28);
		createEAttribute(scheduleOptionsEClass, 29);
		createEAttribute(scheduleOptionsEClass, 30);
		createEAttribute(scheduleOptionsEClass, 31);
		createEAttribute(scheduleOptionsEClass, 32);
		createEAttribute(scheduleOptionsEClass, 33);
		createEAttribute(scheduleOptionsEClass, 34);
		createEAttribute(scheduleOptionsEClass, 35);
		createEAttribute(scheduleOptionsEClass, 36);
		createEAttribute(scheduleOptionsEClass, 37);
		// Created empty here; initializePackageContents adds their literals at its very end.
		amountTypeEEnum = createEEnum(AMOUNT_TYPE);
		thinkSchemeEEnum = createEEnum(THINK_SCHEME);
		// Only the reference at 0 now; the attribute at 1 is appended as the final step of this
		// method.
		scheduleOptions2EClass = createEClass(SCHEDULE_OPTIONS2);
		createEReference(scheduleOptions2EClass, 0);
		requirementResourceEClass = createEClass(REQUIREMENT_RESOURCE);
		createEAttribute(requirementResourceEClass, 0);
		createEAttribute(requirementResourceEClass, 1);
		// The create method chosen, attribute or reference, must match the cast
		// initializePackageContents applies at the same index: 0 and 1 are cast to EAttribute, 2
		// and 3 to EReference.
		externalTestInvocationEClass = createEClass(EXTERNAL_TEST_INVOCATION);
		createEAttribute(externalTestInvocationEClass, 0);
		createEAttribute(externalTestInvocationEClass, 1);
		createEReference(externalTestInvocationEClass, 2);
		createEReference(externalTestInvocationEClass, 3);
		// Created with no features; its only attribute, at 0, is appended further down.
		scenarioEClass = createEClass(SCENARIO);
		delayEClass = createEClass(DELAY);
		createEAttribute(delayEClass, 0);
		createEAttribute(delayEClass, 1);
		workloadSupportEClass = createEClass(WORKLOAD_SUPPORT);
		createEReference(workloadSupportEClass, 0);
		variableInitializationEClass = createEClass(VARIABLE_INITIALIZATION);
		createEAttribute(variableInitializationEClass, 0);
		createEReference(variableInitializationEClass, 1);
		scenarioTestsuiteEClass = createEClass(SCENARIO_TESTSUITE);
		createEReference(scenarioTestsuiteEClass, 0);
		// Appended now, so they take positions 2, 3 and 4, which getSchedule_Groups,
		// getSchedule_RampProfile and getSchedule_WorkloadSupport read.
		createEReference(scheduleEClass, 2);
		createEReference(scheduleEClass, 3);
		createEReference(scheduleEClass, 4);
		createEAttribute(scenarioEClass, 0);
		// References and attributes interleave: references at 0, 1 and 5, attributes at 2, 3 and
		// 4, each cast accordingly when initialized.
		userGroupEClass = createEClass(USER_GROUP);
		createEReference(userGroupEClass, 0);
		createEReference(userGroupEClass, 1);
		createEAttribute(userGroupEClass, 2);
		createEAttribute(userGroupEClass, 3);
		createEAttribute(userGroupEClass, 4);
		createEReference(userGroupEClass, 5);
		remoteHostEClass = createEClass(REMOTE_HOST);
		createEAttribute(remoteHostEClass, 0);
		createEAttribute(remoteHostEClass, 1);
		createEAttribute(remoteHostEClass, 2);
		createEAttribute(remoteHostEClass, 3);
		// RampProfile gets a reference at 0 and an attribute at 1; RampStage, next, gets one
		// attribute.
		rampProfileEClass = createEClass(RAMP_PROFILE);
		createEReference(rampProfileEClass, 0);
		createEAttribute(rampProfileEClass, 1);
		rampStageEClass = createEClass(RAMP_STAGE);
		createEAttribute(rampStageEClass, 0);
		// RateRunnerGroup receives no features of its own; it only gets supertypes during
		// initialization.
		rateRunnerGroupEClass = createEClass(RATE_RUNNER_GROUP);
		// ScheduleOptions2's second feature, initialized as testLogAllLevel; it is index 1 because
		// its reference was created first.
		createEAttribute(scheduleOptions2EClass, 1);
	}

	/**
	 * Per instance, like isCreated.
	 */
	private boolean isInitialized = false;

	/**
	 * Requires createPackageContents to have run, since it reads the created classes and features
	 * by index. Lower bound 0 with upper bound 1 makes a single optional value, while upper bound
	 * -1 makes an unbounded list.
	 */
	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// Relies on init having touched BehaviorPackage.eINSTANCE, which registers that package
		// before it is fetched here.
		BehaviorPackage theBehaviorPackage = (BehaviorPackage) EPackage.Registry.INSTANCE.getEPackage(BehaviorPackage.eNS_URI);
		// Schedule extends CBTest and ScheduleOptions extends CBBlock, which matches
		// ScheduleOptionsImpl extending CBBlockImpl.
		scheduleEClass.getESuperTypes().add(theBehaviorPackage.getCBTest());
		scheduleOptionsEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());

		// Binds the Schedule interface as the class's instance class; !IS_ABSTRACT and
		// !IS_INTERFACE let the factory create instances.
		initEClass(scheduleEClass, Schedule.class, "Schedule", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// IS_COMPOSITE makes the options object contained by the schedule, so setting it moves the
		// object out of any earlier container. Containment is not treated as a proxy, hence
		// !IS_RESOLVE_PROXIES.
		initEReference(getSchedule_Options(), getScheduleOptions(), null, "options", null, 0, 1, Schedule.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		// Upper bound -1, so cbOptions is a contained list of CBOption objects rather than a
		// single value.
		initEReference(getSchedule_CBOptions(), theBehaviorPackage.getCBOption(), null, "cbOptions", null, 0, -1, Schedule.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		initEClass(scheduleOptionsEClass, ScheduleOptions.class, "ScheduleOptions", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// Each index must receive the name and data type ScheduleOptionsImpl expects. For example,
		// index 0 is numUsers with EInt, so getNumUsers' Integer cast works; a null default
		// literal leaves primitive types at 0 or false when unset.
		initEAttribute((org.eclipse.emf.ecore.EAttribute) scheduleOptionsEClass.getEStructuralFeatures().get(0), ecorePackage.getEInt(), "numUsers", null, 0, 1, ScheduleOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute((org.eclipse.emf.ecore.EAttribute) scheduleOptionsEClass.getEStructuralFeatures().get(1), ecorePackage.getEBoolean(), "enableRunDuration", null, 0, 1, ScheduleOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		// runDuration at index 2 is ELong, matching the Long cast in
		// ScheduleOptionsImpl.getRunDuration.
		initEAttribute((org.eclipse.emf.ecore.EAttribute) scheduleOptionsEClass.getEStructuralFeatures().get(2), ecorePackage.getELong(), "runDuration", null, 0, 1, ScheduleOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute((org.eclipse.emf.ecore.EAttribute) scheduleOptionsEClass.getEStructuralFeatures().get(3), ecorePackage.getEInt(), "runDurationUnits", null, 0, 1, ScheduleOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		// Typed with this package's own ThinkScheme EEnum. The field already exists from creation,
		// though its literals are added only at the end of this method.
		initEAttribute((org.eclipse.emf.ecore.EAttribute) scheduleOptionsEClass.getEStructuralFeatures().get(4), getThinkScheme(), "thinkScheme", null, 0, 1, ScheduleOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute((org.eclipse.emf.ecore.EAttribute) scheduleOptionsEClass.getEStructuralFeatures().get(5), ecorePackage.getELong(), "fixedThinkTime", null, 0, 1, ScheduleOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute((org.eclipse.emf.ecore.EAttribute) scheduleOptionsEClass.getEStructuralFeatures().get(6), ecorePackage.getEInt(), "fixedThinkTimeUnits", null, 0, 1, ScheduleOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute((org.eclipse.emf.ecore.EAttribute) scheduleOptionsEClass.getEStructuralFeatures().get(7), ecorePackage.getEInt(), "thinkTimeScale", null, 0, 1, ScheduleOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute((org.eclipse.emf.ecore.EAttribute) scheduleOptionsEClass.getEStructuralFeatures().get(8), ecorePackage.getEInt(), "randomThinkLower", null, 0, 1, ScheduleOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute((org.eclipse.emf.ecore.EAttribute) scheduleOptionsEClass.getEStructuralFeatures().get(9), ecorePackage.getEInt(), "randomThinkUpper", null, 0, 1, ScheduleOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute((org.eclipse.emf.ecore.EAttribute) scheduleOptionsEClass.getEStructuralFeatures().get(10), ecorePackage.getEBoolean(), "enableMaxThinkTime", null, 0, 1, ScheduleOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute((org.eclipse.emf.ecore.EAttribute) scheduleOptionsEClass.getEStructuralFeatures().get(11), ecorePackage.getELong(), "maxThinkTime", null, 0, 1, ScheduleOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute((org.eclipse.emf.ecore.EAttribute) scheduleOptionsEClass.getEStructuralFeatures().get(12), ecorePackage.getEInt(), "maxThinkTimeUnits", null, 0, 1, ScheduleOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute((org.eclipse.emf.ecore.EAttribute) scheduleOptionsEClass.getEStructuralFeatures().get(13), ecorePackage.getEInt(), "executionLogLevel", null, 0, 1, ScheduleOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute((org.eclipse.emf.ecore.EAttribute) scheduleOptionsEClass.getEStructuralFeatures().get(14), ecorePackage.getEInt(), "statisticsLogLevel", null, 0, 1, ScheduleOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute((org.eclipse.emf.ecore.EAttribute) scheduleOptionsEClass.getEStructuralFeatures().get(15), ecorePackage.getEInt(), "traceLogLevel", null, 0, 1, ScheduleOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute((org.eclipse.emf.ecore.EAttribute) scheduleOptionsEClass.getEStructuralFeatures().get(16), ecorePackage.getELong(), "statisticsSampleInterval", null, 0, 1, ScheduleOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute((org.eclipse.emf.ecore.EAttribute) scheduleOptionsEClass.getEStructuralFeatures().get(17), ecorePackage.getEInt(), "statisticsSampleUnits", null, 0, 1, ScheduleOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute((org.eclipse.emf.ecore.EAttribute) scheduleOptionsEClass.getEStructuralFeatures().get(18), ecorePackage.getEBoolean(), "enableSampleExecution", null, 0, 1, ScheduleOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute((org.eclipse.emf.ecore.EAttribute) scheduleOptionsEClass.getEStructuralFeatures().get(19), ecorePackage.getEInt(), "sampleExecutionSize", null, 0, 1, ScheduleOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		// AmountType types four options here, at indices 20, 23, 26 and 37, and also UserGroup's
		// sizeType.
		initEAttribute((org.eclipse.emf.ecore.EAttribute) scheduleOptionsEClass.getEStructuralFeatures().get(20), getAmountType(), "sampleExecutionSizeType", null, 0, 1, ScheduleOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute((org.eclipse.emf.ecore.EAttribute) scheduleOptionsEClass.getEStructuralFeatures().get(21), ecorePackage.getEBoolean(), "enableSampleTrace", null, 0, 1, ScheduleOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute((org.eclipse.emf.ecore.EAttribute) scheduleOptionsEClass.getEStructuralFeatures().get(22), ecorePackage.getEInt(), "sampleTraceSize", null, 0, 1, ScheduleOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute((org.eclipse.emf.ecore.EAttribute) scheduleOptionsEClass.getEStructuralFeatures().get(23), getAmountType(), "sampleTraceSizeType", null, 0, 1, ScheduleOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute((org.eclipse.emf.ecore.EAttribute) scheduleOptionsEClass.getEStructuralFeatures().get(24), ecorePackage.getEBoolean(), "enableSampleStatistics", null, 0, 1, ScheduleOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute((org.eclipse.emf.ecore.EAttribute) scheduleOptionsEClass.getEStructuralFeatures().get(25), ecorePackage.getEInt(), "sampleStatisticsSize", null, 0, 1, ScheduleOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute((org.eclipse.emf.ecore.EAttribute) scheduleOptionsEClass.getEStructuralFeatures().get(26), getAmountType(), "sampleStatisticsSizeType", null, 0, 1, ScheduleOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute((org.eclipse.emf.ecore.EAttribute) scheduleOptionsEClass.getEStructuralFeatures().get(27), ecorePackage.getEBoolean(), "enableStaggeredStart", null, 0, 1, ScheduleOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute((org.eclipse.emf.ecore.EAttribute) scheduleOptionsEClass.getEStructuralFeatures().get(28), ecorePackage.getELong(), "staggeredStartDelay", null, 0, 1, ScheduleOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute((org.eclipse.emf.ecore.EAttribute) scheduleOptionsEClass.getEStructuralFeatures().get(29), ecorePackage.getEInt(), "staggeredStartUnits", null, 0, 1, ScheduleOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute((org.eclipse.emf.ecore.EAttribute) scheduleOptionsEClass.getEStructuralFeatures().get(30), ecorePackage.getEInt(), "nextGroupNumber", null, 0, 1, ScheduleOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute((org.eclipse.emf.ecore.EAttribute) scheduleOptionsEClass.getEStructuralFeatures().get(31), ecorePackage.getEBoolean(), "enableWSAM", null, 0, 1, ScheduleOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		// EString with no default literal, so an unset value reads null, unlike the primitive
		// options.
		initEAttribute((org.eclipse.emf.ecore.EAttribute) scheduleOptionsEClass.getEStructuralFeatures().get(32), ecorePackage.getEString(), "wsamManagingServer", null, 0, 1, ScheduleOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute((org.eclipse.emf.ecore.EAttribute) scheduleOptionsEClass.getEStructuralFeatures().get(33), ecorePackage.getEString(), "wsamGroupNames", null, 0, 1, ScheduleOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute((org.eclipse.emf.ecore.EAttribute) scheduleOptionsEClass.getEStructuralFeatures().get(34), ecorePackage.getEBoolean(), "enableARM", null, 0, 1, ScheduleOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute((org.eclipse.emf.ecore.EAttribute) scheduleOptionsEClass.getEStructuralFeatures().get(35), ecorePackage.getEBoolean(), "enableSampleARM", null, 0, 1, ScheduleOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute((org.eclipse.emf.ecore.EAttribute) scheduleOptionsEClass.getEStructuralFeatures().get(36), ecorePackage.getEInt(), "sampleARMSize", null, 0, 1, ScheduleOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute((org.eclipse.emf.ecore.EAttribute) scheduleOptionsEClass.getEStructuralFeatures().get(37), getAmountType(), "sampleARMType", null, 0, 1, ScheduleOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		// RequirementsPackage was forced to load in init before this lookup.
		RequirementsPackage theRequirementsPackage = (RequirementsPackage) EPackage.Registry.INSTANCE.getEPackage(RequirementsPackage.eNS_URI);
		// ScheduleOptions2 gets CBOption as its first supertype here and ScheduleOptions as its
		// second further down. EMF lists inherited features in supertype order, so CBOption's
		// features come before the 38 options in its full feature list.
		scheduleOptions2EClass.getESuperTypes().add(theBehaviorPackage.getCBOption());
		// RequirementResource inherits from CBRequirement in the requirements package, adding only
		// its two string attributes.
		requirementResourceEClass.getESuperTypes().add(theRequirementsPackage.getCBRequirement());
		initEClass(scheduleOptions2EClass, ScheduleOptions2.class, "ScheduleOptions2", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// A single contained CBRequirementTarget, typed from the requirements package.
		initEReference(getScheduleOptions2_CBRequirementTarget(), theRequirementsPackage.getCBRequirementTarget(), null, "cbRequirementTarget", null, 0, 1, ScheduleOptions2.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEClass(requirementResourceEClass, RequirementResource.class, "RequirementResource", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEAttribute(getRequirementResource_LocationName(), ecorePackage.getEString(), "locationName", null, 0, 1, RequirementResource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getRequirementResource_AgentName(), ecorePackage.getEString(), "agentName", null, 0, 1, RequirementResource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		externalTestInvocationEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		initEClass(externalTestInvocationEClass, ExternalTestInvocation.class, "ExternalTestInvocation", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEAttribute(getExternalTestInvocation_TestPath(), ecorePackage.getEString(), "testPath", null, 0, 1, ExternalTestInvocation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getExternalTestInvocation_ExecutionArguments(), ecorePackage.getEString(), "executionArguments", null, 0, 1, ExternalTestInvocation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		// Read by index because no getter exists; the EReference cast matches the createEReference
		// call at index 2. Both options and vars are contained lists.
		initEReference((EReference) externalTestInvocationEClass.getEStructuralFeatures().get(2), theBehaviorPackage.getCBOption(), null, "options", null, 0, -1, ExternalTestInvocation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEReference((EReference) externalTestInvocationEClass.getEStructuralFeatures().get(3), theBehaviorPackage.getCBVariable(), null, "vars", null, 0, -1, ExternalTestInvocation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		// Scenario has two supertypes, CBBlock and CBElementHost, so it gains the features of
		// both.
		scenarioEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		scenarioEClass.getESuperTypes().add(theBehaviorPackage.getCBElementHost());
		initEClass(scenarioEClass, Scenario.class, "Scenario", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		delayEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		initEClass(delayEClass, Delay.class, "Delay", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// delayTime is ELong and delayTimeUnits is EInt, each single and optional.
		initEAttribute(getDelay_DelayTime(), ecorePackage.getELong(), "delayTime", null, 0, 1, Delay.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getDelay_DelayTimeUnits(), ecorePackage.getEInt(), "delayTimeUnits", null, 0, 1, Delay.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		workloadSupportEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		initEClass(workloadSupportEClass, WorkloadSupport.class, "WorkloadSupport", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// workloadSupporters holds any CBBlock subtype as contained children.
		initEReference(getWorkloadSupport_WorkloadSupporters(), theBehaviorPackage.getCBBlock(), null, "workloadSupporters", null, 0, -1, WorkloadSupport.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		// VariablesPackage is fetched from the registry for the type of cbVarInits below.
		VariablesPackage theVariablesPackage = (VariablesPackage) EPackage.Registry.INSTANCE.getEPackage(VariablesPackage.eNS_URI);
		variableInitializationEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		initEClass(variableInitializationEClass, VariableInitialization.class, "VariableInitialization", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEAttribute(getVariableInitialization_FileName(), ecorePackage.getEString(), "fileName", null, 0, 1, VariableInitialization.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEReference(getVariableInitialization_CBVarInits(), theVariablesPackage.getCBVarInit(), null, "cbVarInits", null, 0, -1, VariableInitialization.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		// ScenarioTestsuite, like Schedule, extends CBTest, and also extends CBElementHost.
		scenarioTestsuiteEClass.getESuperTypes().add(theBehaviorPackage.getCBTest());
		scenarioTestsuiteEClass.getESuperTypes().add(theBehaviorPackage.getCBElementHost());
		initEClass(scenarioTestsuiteEClass, ScenarioTestsuite.class, "ScenarioTestsuite", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// Contains at most one WorkloadSupport, the same class Schedule and UserGroup contain.
		initEReference(getScenarioTestsuite_WorkloadSupport(), getWorkloadSupport(), null, "workloadSupport", null, 0, 1, ScenarioTestsuite.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		// Uses the class fields directly rather than their getters; they are the same objects, so
		// the choice changes nothing.
		initEReference(getSchedule_Groups(), userGroupEClass, null, "groups", null, 0, -1, Schedule.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEReference(getSchedule_RampProfile(), rampProfileEClass, null, "rampProfile", null, 0, 1, Schedule.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEReference(getSchedule_WorkloadSupport(), workloadSupportEClass, null, "workloadSupport", null, 0, 1, Schedule.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		// Scenario's only attribute, an EBoolean named default that reads false when unset.
		initEAttribute((EAttribute) scenarioEClass.getEStructuralFeatures().get(0), ecorePackage.getEBoolean(), "default", null, 0, 1, Scenario.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		// Casts index 1 to EAttribute, matching its creation as an attribute at the end of
		// createPackageContents.
		initEAttribute((EAttribute) scheduleOptions2EClass.getEStructuralFeatures().get(1), ecorePackage.getEInt(), "testLogAllLevel", null, 0, 1, ScheduleOptions2.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		// Added after the class is initialized but before init freezes the package.
		// ScheduleOptions2 thereby inherits all 38 options attributes.
		scheduleOptions2EClass.getESuperTypes().add(scheduleOptionsEClass);

		userGroupEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		initEClass(userGroupEClass, UserGroup.class, "UserGroup", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// scenarios and remoteHosts are contained lists, so each Scenario or RemoteHost belongs to
		// one group.
		initEReference((EReference) userGroupEClass.getEStructuralFeatures().get(0), scenarioEClass, null, "scenarios", null, 0, -1, UserGroup.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEReference((EReference) userGroupEClass.getEStructuralFeatures().get(1), remoteHostEClass, null, "remoteHosts", null, 0, -1, UserGroup.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute((EAttribute) userGroupEClass.getEStructuralFeatures().get(2), ecorePackage.getEBoolean(), "useRemoteHosts", null, 0, 1, UserGroup.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		// sizeType uses AmountType, so an unset group reads its first literal, while groupSize
		// below reads 0.
		initEAttribute((EAttribute) userGroupEClass.getEStructuralFeatures().get(3), getAmountType(), "sizeType", null, 0, 1, UserGroup.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute((EAttribute) userGroupEClass.getEStructuralFeatures().get(4), ecorePackage.getEInt(), "groupSize", null, 0, 1, UserGroup.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		// The UserGroup feature at index 5 is a reference, matching the createEReference call with
		// ID 5.
		initEReference((EReference) userGroupEClass.getEStructuralFeatures().get(5), workloadSupportEClass, null, "workloadSupport", null, 0, 1, UserGroup.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		remoteHostEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		initEClass(remoteHostEClass, RemoteHost.class, "RemoteHost", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// RemoteHost declares one string, machineURI, one EInt, weight, and two EBoolean flags,
		// all single and optional.
		initEAttribute((EAttribute) remoteHostEClass.getEStructuralFeatures().get(0), ecorePackage.getEString(), "machineURI", null, 0, 1, RemoteHost.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute((EAttribute) remoteHostEClass.getEStructuralFeatures().get(1), ecorePackage.getEInt(), "weight", null, 0, 1, RemoteHost.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute((EAttribute) remoteHostEClass.getEStructuralFeatures().get(2), ecorePackage.getEBoolean(), "enableIPAliasing", null, 0, 1, RemoteHost.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute((EAttribute) remoteHostEClass.getEStructuralFeatures().get(3), ecorePackage.getEBoolean(), "useAllInterfaces", null, 0, 1, RemoteHost.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		rampProfileEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		initEClass(rampProfileEClass, RampProfile.class, "RampProfile", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEReference((EReference) rampProfileEClass.getEStructuralFeatures().get(0), rampStageEClass, null, "rampStages", null, 0, -1, RampProfile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		// Unlike the other booleans in this package, runLastStageUntilFinished has default literal
		// true, so an unset ramp profile reads true.
		initEAttribute((EAttribute) rampProfileEClass.getEStructuralFeatures().get(1), ecorePackage.getEBoolean(), "runLastStageUntilFinished", "true", 0, 1, RampProfile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$
		rampStageEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		initEClass(rampStageEClass, RampStage.class, "RampStage", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// RampStage's numUsers is a separate feature from ScheduleOptions' numUsers despite the
		// same name; each name is looked up within its own class.
		initEAttribute((EAttribute) rampStageEClass.getEStructuralFeatures().get(0), ecorePackage.getEInt(), "numUsers", null, 0, 1, RampStage.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		// RateRunnerGroup only combines CBBlock and CBElementHost and declares nothing of its own.
		rateRunnerGroupEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		rateRunnerGroupEClass.getESuperTypes().add(theBehaviorPackage.getCBElementHost());
		initEClass(rateRunnerGroupEClass, RateRunnerGroup.class, "RateRunnerGroup", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$

		// Literals are added in values() order, so the first constant of each enum becomes the
		// default for attributes typed with it that have no default literal.
		initEEnum(amountTypeEEnum, AmountType.class, "AmountType"); //$NON-NLS-1$
		for (AmountType literal : AmountType.values())
			addEEnumLiteral(amountTypeEEnum, literal);
		// ThinkScheme's first constant becomes the value an unset thinkScheme option reads.
		initEEnum(thinkSchemeEEnum, ThinkScheme.class, "ThinkScheme"); //$NON-NLS-1$
		for (ThinkScheme literal : ThinkScheme.values())
			addEEnumLiteral(thinkSchemeEEnum, literal);

		// Places the package in a resource named by its namespace URI, so references into this
		// metamodel from saved models can be resolved through that URI.
		createResource(eNS_URI);
	}
}
