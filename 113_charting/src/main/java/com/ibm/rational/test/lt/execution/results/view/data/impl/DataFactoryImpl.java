package com.ibm.rational.test.lt.execution.results.view.data.impl;

import com.ibm.rational.test.lt.execution.results.view.data.DataSet;

/**
 * Makes the objects of the reports' data model.
 */
public class DataFactoryImpl {
	private static final DataFactoryImpl INSTANCE = new DataFactoryImpl();

	public static DataFactoryImpl init() {
		return INSTANCE;
	}

	/** A data set in no report. */
	public DataSet createDataSet() {
		return new DataSetImpl();
	}
}
