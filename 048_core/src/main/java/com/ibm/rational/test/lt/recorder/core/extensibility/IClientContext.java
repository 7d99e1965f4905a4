package com.ibm.rational.test.lt.recorder.core.extensibility;

import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;

/**
 * What the recording session offers to a client delegate: its configuration, the recorders it
 * is bound to, and the state changes it reports.
 */
public interface IClientContext extends IRecordingComponentContext {

	ClientConfiguration getClientConfiguration();

	void clientStarted();

	void clientStopped(boolean failed);

	short[] getBoundRecorderIds(boolean sameVirtualMachine);

	RecorderConfiguration getBoundRecorderConfiguration(short recorderId);

	Object getBoundRecorderProperty(short recorderId, String propertyName) throws UnsupportedPropertyException;

}
