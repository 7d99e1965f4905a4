/*
 * KError subclass that adds no state or behaviour; each constructor only forwards its arguments to
 * the matching KError constructor.
 */
package com.ibm.rational.test.lt.kernel;

public class KUnknownNetworkInterfaceException extends KError {
    public KUnknownNetworkInterfaceException() {
	super();
    }
    
    public KUnknownNetworkInterfaceException(String message) {
	super(message);
    }
    
    public KUnknownNetworkInterfaceException(String message, Throwable cause) {
	super(message, cause);
    }
}
