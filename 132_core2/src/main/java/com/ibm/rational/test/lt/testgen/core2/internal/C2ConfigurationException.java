package com.ibm.rational.test.lt.testgen.core2.internal;

import com.ibm.rational.test.lt.testgen.core2.C2TestgenException;

/**
 * This class is thrown internal to the Test Generator during error conditions
 * encountered during generation to denote that the error was related to configuration.
 * 
 *
 */
public class C2ConfigurationException extends C2TestgenException {

    
    /**
     * Constructs a <code>C2ConfigurationException</code> with a detail
     * message.
     * @param message the detail message. The detail message is saved for later
     *            retrieval by the {@link C2TestgenException#getMessage()} method.
     * 
     */
    public C2ConfigurationException( String message ) {
        // Subclass of C2TestgenException, so callers catching C2TestgenException also catch this
        // configuration error.
        super( message );
    }
    
    
    /**
     * Constructs a <code>C2ConfigurationException</code> with a detail 
     * message and a nested <code>Throwable</code> object.
     * @param message the detail message. The detail message is saved for later
     *            retrieval by the {@link C2TestgenException#getMessage()} method.
     * @param cause the nested <code>Throwable</code> object that caused the
     *            generation exception.
     * 
     */
    public C2ConfigurationException( String message, Throwable cause ) {
        // The cause is kept for getCause(), so a configuration failure still carries its original
        // exception.
        super( message, cause );
    }
    
    
    /**
     * Constructs a <code>C2ConfigurationException</code> with a nested
     * <code>Throwable</code> object.
     * @param cause the nested <code>Throwable</code> object that caused the 
     *            generation exception.
     * 
     */
    public C2ConfigurationException( Throwable cause ) {
        // With only a cause, the detail message becomes cause.toString() when the cause is not
        // null.
        super( cause );
    }
}
