package com.ibm.rational.test.common.schedule.workload;

import com.ibm.rational.test.common.schedule.workload.impl.WorkloadPackageImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * The metamodel of the workload's supporters: their abstract class, a block with the feature that
 * the supporter needs.
 */
public interface WorkloadPackage extends EPackage {
	String eNAME = "workload"; //$NON-NLS-1$

	String eNS_URI = "http:///ScheduleModel/schedule/workload.ecore"; //$NON-NLS-1$

	String eNS_PREFIX = "ScheduleModel.schedule.workload"; //$NON-NLS-1$

	WorkloadPackage eINSTANCE = WorkloadPackageImpl.init();

	EClass getWorkloadSupporter();
}
