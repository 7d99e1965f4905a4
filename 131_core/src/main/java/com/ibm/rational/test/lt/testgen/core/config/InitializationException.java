/*
 * An exception for failed component initialization; a kind of ConfigurationException whose three
 * constructors pass their message and cause unchanged to the superclass.
 */
package com.ibm.rational.test.lt.testgen.core.config;

/**
 * Presented to indicate problems with initialization of components.
 */

public class InitializationException extends ConfigurationException
{
    public InitializationException( String message ) {
        super( message );
    }
    public InitializationException( String message, Throwable cause ) {
        super( message, cause );
    }
    /**
     * Takes only a cause and leaves any message to ConfigurationException.
     */
    public InitializationException( Throwable cause ) {
        super( cause );
    }
}
