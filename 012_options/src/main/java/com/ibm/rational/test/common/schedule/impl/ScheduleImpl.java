package com.ibm.rational.test.common.schedule.impl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.hyades.models.common.facades.behavioral.IImplementor;
import org.eclipse.hyades.models.common.facades.behavioral.ITest;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;

import com.ibm.rational.test.common.models.behavior.CBOption;
import com.ibm.rational.test.common.models.behavior.impl.CBTestImpl;
import com.ibm.rational.test.common.schedule.RampProfile;
import com.ibm.rational.test.common.schedule.Schedule;
import com.ibm.rational.test.common.schedule.UserGroup;
import com.ibm.rational.test.common.schedule.workload.WorkloadFactory;
import com.ibm.rational.test.common.schedule.workload.WorkloadSupport;
import com.ibm.rational.test.common.schedule.ScheduleOptions;
import com.ibm.rational.test.common.schedule.SchedulePackage;

/**
 * A schedule: a test of its test suite (saved in the suite as the tests are, CBTestImpl); its
 * options, the options of features, its user groups and its ramp are contained in it, kept in the
 * object's settings. A schedule that no test suite holds yet keeps its own name and is of the type
 * of schedules.
 */
public class ScheduleImpl extends CBTestImpl implements Schedule {

	private String name;

	protected ScheduleImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return SchedulePackage.eINSTANCE.getSchedule();
	}

	@Override
	public String getName() {
		return getTest() == null ? name : super.getName();
	}

	@Override
	public void setName(String name) {
		if (getTest() == null)
			this.name = name;
		else
			super.setName(name);
	}

	/** @return the type of the schedule's test suite, else that of schedules */
	@Override
	public String getType() {
		String type = super.getType();
		return type != null ? type : Schedule.class.getName();
	}

	public ScheduleOptions getOptions() {
		return (ScheduleOptions) eGet(SchedulePackage.eINSTANCE.getSchedule_Options(), true);
	}

	public void setOptions(ScheduleOptions value) {
		eSet(SchedulePackage.eINSTANCE.getSchedule_Options(), value);
	}

	@SuppressWarnings("unchecked")
	public EList<CBOption> getCBOptions() {
		return (EList<CBOption>) eGet(SchedulePackage.eINSTANCE.getSchedule_CBOptions(), true);
	}

	@SuppressWarnings("unchecked")
	public EList<UserGroup> getGroups() {
		return (EList<UserGroup>) eGet(SchedulePackage.eINSTANCE.getSchedule_Groups(), true);
	}

	public RampProfile getRampProfile() {
		return (RampProfile) eGet(SchedulePackage.eINSTANCE.getSchedule_RampProfile(), true);
	}

	public void setRampProfile(RampProfile value) {
		eSet(SchedulePackage.eINSTANCE.getSchedule_RampProfile(), value);
	}

	public WorkloadSupport getWorkloadSupport() {
		WorkloadSupport support = (WorkloadSupport) eGet(SchedulePackage.eINSTANCE.getSchedule_WorkloadSupport(), true);
		if (support == null) {
			support = WorkloadFactory.eINSTANCE.createWorkloadSupport();
			eSet(SchedulePackage.eINSTANCE.getSchedule_WorkloadSupport(), support);
		}
		return support;
	}

	public CBOption getOptions(String type) {
		for (CBOption option : getCBOptions())
			if (type.equals(option.getType()))
				return option;
		return null;
	}

	public String getResource() {
		ITest test = getTest();
		IImplementor implementor = test instanceof ITestSuite ? ((ITestSuite) test).getImplementor() : null;
		return implementor == null ? null : implementor.getResource();
	}
}
