/*
 * Contract for a recorder monitor that wraps a response output stream with its own stream.
 */
package com.ibm.rational.test.lt.recorder.proxy.modifiers;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderMonitor;

import java.io.OutputStream;

public interface IProxyResponseModifier extends IRecorderMonitor {
	OutputStream createOutputStream(OutputStream outputStream);
}
