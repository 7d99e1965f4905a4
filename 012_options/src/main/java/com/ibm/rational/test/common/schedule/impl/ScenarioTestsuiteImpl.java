package com.ibm.rational.test.common.schedule.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.impl.CBTestImpl;
import com.ibm.rational.test.common.schedule.Scenario;
import com.ibm.rational.test.common.schedule.ScenarioTestsuite;
import com.ibm.rational.test.common.schedule.ScheduleFactory;
import com.ibm.rational.test.common.schedule.SchedulePackage;
import com.ibm.rational.test.common.schedule.workload.WorkloadFactory;
import com.ibm.rational.test.common.schedule.workload.WorkloadSupport;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * A compound test, saved in its test suite as the other tests are (CBTestImpl): its scenario is its
 * first element, its workload support is kept beside.
 */
public class ScenarioTestsuiteImpl extends CBTestImpl implements ScenarioTestsuite {

	@Override
	protected EClass eStaticClass() {
		return SchedulePackage.eINSTANCE.getScenarioTestsuite();
	}

	@SuppressWarnings("unchecked")
	public EList<CBActionElement> getElements() {
		return (EList<CBActionElement>) eGet(BehaviorPackage.Literals.CB_ELEMENT_HOST__ELEMENTS, true);
	}

	/** A test read without a scenario (or made anew) gets an empty one. */
	public Scenario getScenario() {
		if (getElements().isEmpty() || !(getElements().get(0) instanceof Scenario))
			getElements().add(0, ScheduleFactory.eINSTANCE.createScenario());
		return (Scenario) getElements().get(0);
	}

	public WorkloadSupport getWorkloadSupport() {
		WorkloadSupport support = (WorkloadSupport) eGet(SchedulePackage.eINSTANCE.getScenarioTestsuite_WorkloadSupport(), true);
		if (support == null) {
			support = WorkloadFactory.eINSTANCE.createWorkloadSupport();
			eSet(SchedulePackage.eINSTANCE.getScenarioTestsuite_WorkloadSupport(), support);
		}
		return support;
	}
}
