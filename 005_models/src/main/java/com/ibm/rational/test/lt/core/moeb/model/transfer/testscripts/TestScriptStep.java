package com.ibm.rational.test.lt.core.moeb.model.transfer.testscripts;

/** A step of a test script, a transfer object of this package. */
public class TestScriptStep {
}
