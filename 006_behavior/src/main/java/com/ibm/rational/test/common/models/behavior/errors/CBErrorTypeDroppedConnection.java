/*
 * No-member subtype of CBErrorType, identified in a model only by its class.
 */
package com.ibm.rational.test.common.models.behavior.errors;


public interface CBErrorTypeDroppedConnection extends CBErrorType {
}
