package com.ibm.rational.test.lt.report.moeb.unifiedreport;

/**
 * The details of a functional test's verification point: the files (.diff.json, .rftvp) that the
 * test writes into the report's working directory, which the report keeps as they are.
 */
public class VpDetails {
}
