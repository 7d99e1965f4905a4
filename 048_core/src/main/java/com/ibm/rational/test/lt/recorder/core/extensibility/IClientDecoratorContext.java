package com.ibm.rational.test.lt.recorder.core.extensibility;

import com.ibm.rational.test.lt.recorder.core.IRecorderLog;
import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;

/**
 * An interface to provide information to a client decorator.
 */
public interface IClientDecoratorContext {

    /**
     * Returns a recorder private property.
     * @pre property != null
     */
    Object getRecorderProperty(String property) throws UnsupportedPropertyException;
    
    /**
     * Returns a client private property.
     * @pre property != null
     */
    Object getClientProperty(String property) throws UnsupportedPropertyException;

    /**
     * Sets a client private property.
     */
    void setClientProperty(String property,Object value) throws UnsupportedPropertyException;

    /**
     * returns the client configuration for the current client.
     */
    ClientConfiguration getClientConfiguration();
    
    /**
     * returns the recorder configuration for the current recorder.
     */
    RecorderConfiguration  getRecorderConfiguration();

    /**
     * returns the log facility that can be used to communicate.
     */
    IRecorderLog getLog();

}
