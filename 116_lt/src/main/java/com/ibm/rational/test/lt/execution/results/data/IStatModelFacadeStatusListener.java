package com.ibm.rational.test.lt.execution.results.data;

/**
 * Told of the status changes of a statistical model facade: 0 the run is active, 1 it is no longer
 * active, 5 the model is unloaded, 10 its data changed, 18 it is unloading, 20 a time range was
 * added, 21 a time range is being generated, 22 response time breakdown data arrived.
 */
public interface IStatModelFacadeStatusListener {
	void statusChanged(int currentStatus);
}
