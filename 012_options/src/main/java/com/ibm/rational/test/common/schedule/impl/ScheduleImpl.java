package com.ibm.rational.test.common.schedule.impl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.hyades.models.common.facades.behavioral.IImplementor;
import org.eclipse.hyades.models.common.facades.behavioral.ITest;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;

import com.ibm.rational.test.common.models.behavior.CBOption;
import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import com.ibm.rational.test.common.schedule.RampProfile;
import com.ibm.rational.test.common.schedule.Schedule;
import com.ibm.rational.test.common.schedule.UserGroup;
import com.ibm.rational.test.common.schedule.ScheduleOptions;
import com.ibm.rational.test.common.schedule.SchedulePackage;

/**
 * A schedule; its options and the options of features are contained in it, kept in the object's
 * settings.
 */
public class ScheduleImpl extends CBBlockImpl implements Schedule {

	protected ScheduleImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return SchedulePackage.eINSTANCE.getSchedule();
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

	public CBOption getOptions(String type) {
		for (CBOption option : getCBOptions())
			if (type.equals(option.getType()))
				return option;
		return null;
	}

	@Override
	public ITest getTest() {
		for (EObject o = eContainer(); o != null; o = o.eContainer()) {
			if (o instanceof ITest) {
				return (ITest) o;
			}
		}
		return null;
	}

	public String getResource() {
		ITest test = getTest();
		IImplementor implementor = test instanceof ITestSuite ? ((ITestSuite) test).getImplementor() : null;
		return implementor == null ? null : implementor.getResource();
	}

	@Override
	public void save() throws Exception {
		eResource().save(null);
	}

	@Override
	public void unload() {
		Resource resource = eResource();
		if (resource != null)
			resource.unload();
	}
}
