package com.ibm.rational.test.lt.models.behavior.http;

import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;

/**
 * The body of a request, kept in an annotation file of the test.
 */
public interface HTTPRequestData extends LTAnnotation, HTTPBlock {

	boolean isMime();

	String getBoundary();

	void setBytes(byte[] bytes);

	String getString();
}
