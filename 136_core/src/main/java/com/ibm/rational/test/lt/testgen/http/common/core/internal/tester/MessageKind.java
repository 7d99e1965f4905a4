package com.ibm.rational.test.lt.testgen.http.common.core.internal.tester;

/**
 * Indicates if the request or response part of the message must be examined
 * 
 * 
 */
public enum MessageKind {
	/**
	 * The header testers switch on exactly these two values and throw IllegalStateException for
	 * any other.
	 */
	REQUEST, RESPONSE;
}
