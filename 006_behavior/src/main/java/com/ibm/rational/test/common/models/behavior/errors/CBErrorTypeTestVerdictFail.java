/*
 * CBErrorType variant with no members; instances come from ErrorsFactory's matching create method.
 */
package com.ibm.rational.test.common.models.behavior.errors;


public interface CBErrorTypeTestVerdictFail extends CBErrorType {
}
