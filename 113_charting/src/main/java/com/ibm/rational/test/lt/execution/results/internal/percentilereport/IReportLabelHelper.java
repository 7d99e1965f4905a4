package com.ibm.rational.test.lt.execution.results.internal.percentilereport;

/**
 * Gives the labels of a report's data (a percentile report's columns); a consumer that shows no
 * report has none.
 */
public interface IReportLabelHelper {
}
