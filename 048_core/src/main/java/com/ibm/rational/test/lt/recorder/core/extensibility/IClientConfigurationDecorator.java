package com.ibm.rational.test.lt.recorder.core.extensibility;

import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;

import org.eclipse.core.runtime.IStatus;

/**
 * Interface for recording client configuration decorator.
 */
public interface IClientConfigurationDecorator {

    /**
     * Decorates the current configuration.
     */
	IStatus decorate(ClientConfiguration config);
}
