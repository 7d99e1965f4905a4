package com.ibm.rational.test.lt.recorder.core.extensibility;

/**
 * The code of a client type: it starts and stops the application that is recorded.
 */
public interface IClientDelegate extends IRecordingComponentDelegate {

	void initialize(IClientContext context) throws DelegateInitializeException;

	/** @return false if the client cannot start. */
	boolean preStart();

	void start();

	void stop();

	void kill();

	void postStop();

}
