/*
 * Checked exception that pairs a message and optional cause with an integer status code, which
 * callers read back through getStatusCode.
 */
package com.ibm.rational.test.lt.server.fs.resources;

public class ClientError extends Exception {
    
    private static final long serialVersionUID = 7733650658787683672L;

    int statusCode;

    ClientError(int statusCode, String message) {
        // Delegates with a null cause.
        this(statusCode, message, null);
    }

    ClientError(int statusCode, String message, Throwable cause) {
        super(message, cause);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
    
}
