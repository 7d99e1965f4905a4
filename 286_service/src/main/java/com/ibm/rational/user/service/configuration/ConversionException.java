/*
 * Unchecked exception thrown when a stored configuration value cannot be read as the requested
 * type.
 */
package com.ibm.rational.user.service.configuration;

public class ConversionException extends RuntimeException {
    public ConversionException(String message) {
        super(message);
    }
}
