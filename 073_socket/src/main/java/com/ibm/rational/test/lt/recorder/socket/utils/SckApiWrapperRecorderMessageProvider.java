/*
 * Names the API wrapper recorder, whose recording path the inherited provider uses.
 */
package com.ibm.rational.test.lt.recorder.socket.utils;

/**
 * Recorder provider.
 *
 */
public class SckApiWrapperRecorderMessageProvider extends SckAbstractRecorderMessageProvider {
	@Override
	public String getRecorderId() {
		return "com.ibm.rational.test.lt.recorder.socket.ApiWrapper"; //$NON-NLS-1$
	}
}
