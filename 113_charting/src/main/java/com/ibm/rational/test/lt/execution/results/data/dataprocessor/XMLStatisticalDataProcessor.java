package com.ibm.rational.test.lt.execution.results.data.dataprocessor;

/**
 * The data processor that makes a run's statistical model of the statistics that the test's
 * agents send: the id of its agent, whose counters are the test's.
 */
public class XMLStatisticalDataProcessor {
	public static final String IID = "com.ibm.rational.test.lt.execution.dataprocessor.XMLStatisticalDataProcessor"; //$NON-NLS-1$
	public static final String[] IID_ARRAY = { IID };
}
