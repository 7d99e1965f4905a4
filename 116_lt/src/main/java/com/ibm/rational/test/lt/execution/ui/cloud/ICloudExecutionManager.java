package com.ibm.rational.test.lt.execution.ui.cloud;

/**
 * Carries out the work requests of a cloud workbench one after the other, in the order they were
 * added, on its own thread.
 */
public interface ICloudExecutionManager {
	void add(ICloudWorkRequest workRequest);
}
