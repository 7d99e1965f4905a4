/*
 * Declares the services a recorder monitor gets from its host: logging, amending a session's
 * configuration, dispatching messages, finding recorders by protocol, reading recorder properties,
 * and reading time.
 */
package com.ibm.rational.test.lt.recorder.core.extensibility;

import com.ibm.rational.test.lt.recorder.core.IRecorderLog;
import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.message.Message;

public interface IRecorderMonitorContext {

	IRecorderLog getLog();

	void amendSession(String sessionName,RecordingSessionConfiguration properties);

	void dispatchMessage(Message msg);

	short[] getRecorderIds(String protocolId);

	/**
	 * Recorder ids are shorts, as returned by getRecorderIds, and are passed back here as rid.
	 */
	Object getRecorderProperty(short rid,String property) throws UnsupportedPropertyException;

	long currentTime();
	
	ITimeReference getTimeReference();

}
