/*
 * Declares creators for workload support and variable initialization objects and supplies a shared
 * implementation, eINSTANCE.
 */
package com.ibm.rational.test.common.schedule.workload;

import com.ibm.rational.test.common.schedule.impl.VariableInitializationImpl;
import com.ibm.rational.test.common.schedule.impl.WorkloadSupportImpl;

/**
 * Makes the objects of the workload support.
 */
public interface WorkloadFactory {
	/**
	 * Each call builds a new impl instance; nothing is cached or registered.
	 */
	WorkloadFactory eINSTANCE = new WorkloadFactory() {
		public WorkloadSupport createWorkloadSupport() {
			return new WorkloadSupportImpl();
		}

		public VariableInitialization createVariableInitialization() {
			return new VariableInitializationImpl();
		}
	};

	WorkloadSupport createWorkloadSupport();

	VariableInitialization createVariableInitialization();
}
