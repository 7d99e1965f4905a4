package com.ibm.rational.test.lt.execution.ui.cloud;

/**
 * A piece of work of a cloud workbench, queued to its cloud execution manager and carried out on
 * the manager's thread.
 */
public interface ICloudWorkRequest {
	void execute();
}
