package com.ibm.rational.test.lt.models.behavior.http.errors;

import com.ibm.rational.test.common.models.behavior.errors.CBErrorType;

/**
 * An error of the HTTP protocol that a test can react to.
 */
public interface HTTPErrorType extends CBErrorType {
}
