package com.ibm.rational.test.lt.report.moeb.unifiedreport;

/** A row of a data set that an iteration of a test read; the unified report keeps it as it was posted. */
public class DataSet {
}
