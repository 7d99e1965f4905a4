package com.ibm.rational.test.lt.testgen.core2;

/**
 * The root exception class for other 
 * Test Generator Version 2 (C2) exceptions.
 *
 */
public class C2TestgenException extends Exception {

    /**
     * Constructs a <code>C2TestgenException</code> with a detail
     * message.
     * @param message the detail message. The detail message is saved for later
     *            retrieval by the {@link #getMessage()} method.
     * 
     */
    public C2TestgenException( String message ) {
        // The message may be null; getMessage() then returns null.
        super( message );
    }
    
    
    /**
     * Constructs a <code>C2TestgenException</code> with a detail
     * message and a nested <code>Throwable</code> object.
     * @param message the detail message. The detail message is saved for later
     *            retrieval by the {@link #getMessage()} method.
     * @param cause the nested <code>Throwable</code> object that caused the
     *            generation exception.
     * 
     */
    public C2TestgenException( String message, Throwable cause ) {
        // Both arguments go to Exception unchanged, so getCause() returns the given cause.
        super( message, cause );
    }
    
    
    /**
     * Constructs a <code>C2TestgenException</code> with a nested
     * <code>Throwable</code> object.
     * @param cause the nested <code>Throwable</code> object that caused the 
     *            generation exception.
     * 
     */
    public C2TestgenException( Throwable cause ) {
        // With only a cause, Throwable uses cause.toString() as the detail message when the cause
        // is not null.
        super( cause );
    }
    
    
}
