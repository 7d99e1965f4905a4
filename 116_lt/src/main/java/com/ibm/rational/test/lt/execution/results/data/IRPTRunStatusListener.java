package com.ibm.rational.test.lt.execution.results.data;

/**
 * A listener to a run's statistical model: told of the model (its facade) when the run's results
 * open it, then of the run's status changes.
 */
public interface IRPTRunStatusListener {
	boolean isEnabled();

	void setFacade(IStatModelFacade facade);

	void statusChanged(int currentStatus);
}
