package com.ibm.rational.test.lt.core.moeb.model.transfer.reports;

/** A report of a test's run. */
public class TestReport {
}
