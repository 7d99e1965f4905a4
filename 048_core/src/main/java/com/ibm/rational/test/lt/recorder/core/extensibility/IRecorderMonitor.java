package com.ibm.rational.test.lt.recorder.core.extensibility;

/**
 * Watches a locally deployed recorder; it may amend the session it belongs to.
 */
public interface IRecorderMonitor {

	void initialize(IRecorderMonitorContext context);

}
