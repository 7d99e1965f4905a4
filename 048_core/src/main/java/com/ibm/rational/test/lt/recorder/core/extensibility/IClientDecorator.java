package com.ibm.rational.test.lt.recorder.core.extensibility;

import org.eclipse.core.runtime.IStatus;

/**
 * An interface for client decorators.
 * <p>
 * Client decorators configure a client before it runs and clean up
 * after it has ended.
 */
public interface IClientDecorator {

    /**
     * Initializes the client decorator.
     */
    void init(IClientDecoratorContext context);
    
    /**
     * Configures the current client before running it.
     */
    IStatus decorate();

    /**
     * Undecorates the current client after it has ended.
     */
    IStatus undecorate();
}
