package com.ibm.rational.test.lt.recorder.core.extensibility;

import com.ibm.rational.test.lt.recorder.core.message.Message;

/**
 * The part of a recorder or client that a recorder type or client type contributes.
 */
public interface IRecordingComponentDelegate {

	void messageReceived(Message message);

	Object getProperty(String name) throws UnsupportedPropertyException;

	void setProperty(String name, Object value) throws UnsupportedPropertyException;

}
