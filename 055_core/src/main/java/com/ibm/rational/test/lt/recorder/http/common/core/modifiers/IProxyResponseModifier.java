package com.ibm.rational.test.lt.recorder.http.common.core.modifiers;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderMonitor;

import java.io.OutputStream;

/**
 * A monitor that wants to (de)compress the server and client streams
 * can specify an OutputStream.
 */
public interface IProxyResponseModifier extends IRecorderMonitor{
	/**
	 * @param fromServerStreamParam
	 * @return the stream receiving network packets from the server.
	 * Could be the server socket stream itself, or some member that wraps
	 * it (with a uncompressing or compressing stream for example)
	 */
	OutputStream createOutputStream(OutputStream fromServerStreamParam);
}
