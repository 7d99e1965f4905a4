package com.ibm.rational.test.lt.models.behavior.http;

import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;

/**
 * The content of a response, kept in an annotation file of the test.
 */
public interface HTTPResponseContent extends LTAnnotation, HTTPBlock {
}
