package com.ibm.rational.test.lt.recorder.core.extensibility;

/**
 * The code of a recorder type: it captures packets and hands them to its context.
 */
public interface IRecorderDelegate extends IRecordingComponentDelegate {

	void initialize(IRecorderContext context) throws DelegateInitializeException;

	void start(boolean recordingEnabled);

	void stop();

	void pause();

	void resume();

}
