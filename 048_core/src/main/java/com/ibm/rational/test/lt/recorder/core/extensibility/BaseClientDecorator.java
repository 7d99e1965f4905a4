/*
 * Base for client decorators that stores the context passed to init and builds OK and error
 * statuses tagged with the recorder plugin id. getContext returns null until init has run.
 */
package com.ibm.rational.test.lt.recorder.core.extensibility;

import com.ibm.rational.test.lt.recorder.core.internal.RecorderPlugin;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * A base implementation for the client decorator interface.
 */
public abstract class BaseClientDecorator implements IClientDecorator {
    private IClientDecoratorContext context;

    public BaseClientDecorator() {
        super();
    }

    public void init(IClientDecoratorContext context) {
        this.context = context;
    }

    protected final IClientDecoratorContext getContext() {
        return context;
    }

    protected final IStatus okStatus() {
        return new Status(Status.OK, RecorderPlugin.ID, null);
    }
    
    /**
     * Error statuses carry the given message, and optionally the exception, with severity ERROR.
     */
    protected final IStatus koStatus(String message) {
        return new Status(Status.ERROR, RecorderPlugin.ID, message);
    }

    protected final IStatus koStatus(String message, Throwable exception) {
        return new Status(Status.ERROR, RecorderPlugin.ID, message, exception);
    }
}
