package com.ibm.rational.test.common.schedule.workload;

import com.ibm.rational.test.common.models.behavior.CBBlock;

import org.eclipse.emf.common.util.EList;

/**
 * What supports the workload of a compound test or a schedule: its variable initialization.
 */
public interface WorkloadSupport extends CBBlock {
	EList<CBBlock> getWorkloadSupporters();
}
