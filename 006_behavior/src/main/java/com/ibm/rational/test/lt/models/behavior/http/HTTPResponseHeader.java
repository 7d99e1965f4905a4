package com.ibm.rational.test.lt.models.behavior.http;

/**
 * A header of a response (the data sources harvested from it are held by the request).
 */
public interface HTTPResponseHeader extends HTTPHeader {
} // HTTPResponseHeader
