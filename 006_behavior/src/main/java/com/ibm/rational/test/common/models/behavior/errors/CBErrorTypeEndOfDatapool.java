/*
 * CBErrorType subtype without members of its own; its class marks the error kind.
 */
package com.ibm.rational.test.common.models.behavior.errors;


public interface CBErrorTypeEndOfDatapool extends CBErrorType {
}
