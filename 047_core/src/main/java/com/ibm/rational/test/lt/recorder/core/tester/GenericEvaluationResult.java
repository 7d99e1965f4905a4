/*
 * Result of testing a packet type: it always matches, it never matches, or it depends on each
 * packet.
 */
package com.ibm.rational.test.lt.recorder.core.tester;

public enum GenericEvaluationResult {
	ALWAYS_TRUE, ALWAYS_FALSE, VARY;
}
