package com.ibm.rational.test.lt.recorder.core.internal.clients;

import com.ibm.rational.test.lt.recorder.core.session.IRecordingComponent;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * An object that can be asked to provide a console to be connected on a recording component.
 */
public interface IExecutableRecordingComponentConsoleProvider {

    /**
     * Binds this console to the given component. The getters below are its output, error and input
     * sides.
     */
    public void initialize(IRecordingComponent component);

    public OutputStream getOutputStream();

    public OutputStream getErrorStream();

    public InputStream getInputStream();

    public void terminate();
}
