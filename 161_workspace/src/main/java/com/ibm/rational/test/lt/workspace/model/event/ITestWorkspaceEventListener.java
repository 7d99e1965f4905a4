package com.ibm.rational.test.lt.workspace.model.event;

/**
 * Told of the progress of the test workspace jobs.
 */
public interface ITestWorkspaceEventListener {

	enum TaskKind { REFRESH, REFRESH_DELTA, UPGRADE }

	void jobStarted(TaskKind task);

	/** @param remainingResources the number of resources still to process after this one */
	void processingResource(TaskKind task, String resourceName, int remainingResources);

	void jobComplete(TaskKind task);
}
