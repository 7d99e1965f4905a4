package com.ibm.rational.test.lt.models.behavior.http;

/**
 * A header of a request (its substitutions are held by the request).
 */
public interface HTTPRequestHeader extends HTTPHeader {
}
