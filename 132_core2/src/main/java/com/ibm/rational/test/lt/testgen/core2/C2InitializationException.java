package com.ibm.rational.test.lt.testgen.core2;

/**
 * Thrown through IC2ProtocolHandler.init(); as a C2TestgenException subclass it is also caught by
 * any handler for C2TestgenException, and TestGenerator catches it as Exception.
 */
public class C2InitializationException extends C2TestgenException {
    
    /**
     * Constructs a <code>C2InitializationException</code> with a detail
     * message.
     * @param message the detail message. The detail message is saved for later
     *            retrieval by the {@link C2TestgenException#getMessage()} method.
     * 
     */
    public C2InitializationException( String message ) {
        // The message may be null; getMessage() then returns null.
        super( message );
    }
    
    
    /**
     * Constructs a <code>C2InitializationException</code> with a detail 
     * message and a nested <code>Throwable</code> object.
     * @param message the detail message. The detail message is saved for later
     *            retrieval by the {@link C2TestgenException#getMessage()} method.
     * @param cause the nested <code>Throwable</code> object that caused the
     *            generation exception.
     * 
     */
    public C2InitializationException( String message, Throwable cause ) {
        super( message, cause );
    }
    
    
    /**
     * Constructs a <code>C2InitializationException</code> with a nested
     * <code>Throwable</code> object.
     * @param cause the nested <code>Throwable</code> object that caused the 
     *            generation exception.
     * 
     */
    public C2InitializationException( Throwable cause ) {
        // With only a cause, Throwable uses cause.toString() as the detail message when the cause
        // is not null.
        super( cause );
    }    
}
