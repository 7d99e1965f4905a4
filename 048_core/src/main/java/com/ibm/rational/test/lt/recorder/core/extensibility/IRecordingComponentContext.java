package com.ibm.rational.test.lt.recorder.core.extensibility;

import com.ibm.rational.test.lt.recorder.core.IRecorderLog;
import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.core.message.Message;

/**
 * What the recording session offers to a recorder or client delegate.
 */
public interface IRecordingComponentContext {

	/** @return the current time in the session's reference clock. */
	long currentTime();

	ITimeReference getTimeReference();

	/** @return the id of the component in its session (packets carry it as recorder id). */
	short getComponentUniqueId();

	IRecorderLog getLog();

	void dispatchMessage(Message message);

}
