package com.ibm.rational.test.common.models.behavior;

/**
 * The run of a compound test from a schedule or another compound test: a test invocation whose
 * test is a compound test.
 */
public interface CBCompoundTestInvocation extends CBTestInvocation {
}
