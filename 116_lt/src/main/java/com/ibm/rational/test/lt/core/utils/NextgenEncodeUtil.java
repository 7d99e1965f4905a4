package com.ibm.rational.test.lt.core.utils;

/**
 * The core's name for the URL encoding helpers of the HTTP client,
 * {@link com.ibm.rational.test.lt.http.client.util.NextgenEncodeUtil}.
 */
public class NextgenEncodeUtil extends com.ibm.rational.test.lt.http.client.util.NextgenEncodeUtil {
}
