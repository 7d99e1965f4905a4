package com.ibm.rational.test.lt.core.moeb.model.transfer.testlog;

/** The row of a data set that a script read at one iteration: the data set's name and the row's values. */
public class MultiDataSetRow {

	public String scriptDsName;
	public String iterationCount;
	public KeyValue[] dataSetList;
}
