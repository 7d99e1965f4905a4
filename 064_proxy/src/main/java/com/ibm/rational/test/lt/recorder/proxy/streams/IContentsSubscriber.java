/*
 * Callback receiving captured contents, plus the monitor context whose log records flush errors.
 */
package com.ibm.rational.test.lt.recorder.proxy.streams;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderMonitorContext;

public interface IContentsSubscriber {
	public void contentsCaptured(byte[] contents);
	public IRecorderMonitorContext getContext();
}
