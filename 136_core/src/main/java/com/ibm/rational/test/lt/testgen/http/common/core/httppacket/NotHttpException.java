/*
 * A checked exception with the four usual Exception constructors and no state of its own beyond
 * the serialization id, so callers can tell it apart from other failures only by its type.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.httppacket;

/**
 * Exception sent when a non standard http stream is received.<br>
 *
 */
public class NotHttpException extends Exception {
    

	private static final long serialVersionUID = 4282789767597258396L;

    public NotHttpException(String message) {
        super(message);
    }

    public NotHttpException(Throwable cause) {
        super(cause);
    }

    public NotHttpException(String message, Throwable cause) {
        super(message,cause);
    }

    public NotHttpException() {
        super();
    }


}
