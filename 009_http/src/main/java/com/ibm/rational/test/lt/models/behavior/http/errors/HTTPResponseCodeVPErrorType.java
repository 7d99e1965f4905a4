package com.ibm.rational.test.lt.models.behavior.http.errors;

/**
 * The failure of the response code verification point of a request.
 */
public interface HTTPResponseCodeVPErrorType extends HTTPErrorType {
}
