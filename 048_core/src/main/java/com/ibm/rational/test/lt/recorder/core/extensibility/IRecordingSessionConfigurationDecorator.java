package com.ibm.rational.test.lt.recorder.core.extensibility;

import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;

import org.eclipse.core.runtime.IStatus;

/**
 * Interface for recording session decorator.
 */
public interface IRecordingSessionConfigurationDecorator {

    /**
     * Decorates the current configuration.
     */
	IStatus decorate(RecordingSessionConfiguration config);
}
