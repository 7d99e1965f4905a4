/*
 * Keeps the blocks that support a workload as one many-valued feature, reached reflectively
 * through SchedulePackage. Instances come from WorkloadFactory, and
 * UserGroupImpl.getWorkloadSupport creates them lazily.
 */
package com.ibm.rational.test.common.schedule.impl;

import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import com.ibm.rational.test.common.schedule.SchedulePackage;
import com.ibm.rational.test.common.schedule.workload.WorkloadSupport;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/** The workload support of a compound test. */
public class WorkloadSupportImpl extends CBBlockImpl implements WorkloadSupport {

	@Override
	protected EClass eStaticClass() {
		return SchedulePackage.eINSTANCE.getWorkloadSupport();
	}

	@SuppressWarnings("unchecked")
	public EList<CBBlock> getWorkloadSupporters() {
		// The returned list is the live feature value, so edits to it change this object's
		// supporters.
		return (EList<CBBlock>) eGet(SchedulePackage.eINSTANCE.getWorkloadSupport_WorkloadSupporters(), true);
	}
}
