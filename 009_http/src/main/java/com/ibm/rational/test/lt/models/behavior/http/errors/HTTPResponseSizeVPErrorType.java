package com.ibm.rational.test.lt.models.behavior.http.errors;

/**
 * The failure of the response size verification point of a request.
 */
public interface HTTPResponseSizeVPErrorType extends HTTPErrorType {
}
