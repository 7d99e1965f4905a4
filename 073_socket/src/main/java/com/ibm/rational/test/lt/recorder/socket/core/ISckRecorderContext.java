/*
 * Callback contract letting a socket recorder send control or debug messages and check whether it
 * has been stopped.
 */
package com.ibm.rational.test.lt.recorder.socket.core;

public interface ISckRecorderContext {
	void sendTranslatableControlMessage(String key);
	void sendTranslatableControlMessage(String key, String arg);
	void sendDebugMessageToDataProcessor(String message);
	boolean isStopped();
}
