/*
 * CBErrorType variant declaring no features; the class itself is the information.
 */
package com.ibm.rational.test.common.models.behavior.errors;


public interface CBErrorTypeCustomVP extends CBErrorType {
}
