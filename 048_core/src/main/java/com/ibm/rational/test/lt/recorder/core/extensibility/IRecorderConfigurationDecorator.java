package com.ibm.rational.test.lt.recorder.core.extensibility;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;

import org.eclipse.core.runtime.IStatus;

/**
 * Interface for Recorder decorator.
 */
public interface IRecorderConfigurationDecorator {

    /**
     * Decorates a recorder configuration
     */
    IStatus decorate(RecorderConfiguration config);
}
