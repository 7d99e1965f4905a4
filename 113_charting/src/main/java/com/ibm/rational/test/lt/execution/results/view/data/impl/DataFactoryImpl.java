/*
 * One factory is made lazily by init and shared; the DataFactory interface's eINSTANCE takes it,
 * and every create call returns a new object that no graphic or data set holds yet.
 */
package com.ibm.rational.test.lt.execution.results.view.data.impl;

import com.ibm.rational.test.lt.execution.results.view.data.DataFactory;
import com.ibm.rational.test.lt.execution.results.view.data.DataSet;
import com.ibm.rational.test.lt.execution.results.view.data.HighestOnlyFilter;
import com.ibm.rational.test.lt.execution.results.view.data.LabelFilter;
import com.ibm.rational.test.lt.execution.results.view.data.LowestOnlyFilter;
import com.ibm.rational.test.lt.execution.results.view.data.YRangeFilter;

/**
 * Makes the objects of the reports' data model.
 */
public class DataFactoryImpl implements DataFactory {
	private static DataFactoryImpl instance;

	/**
	 * Synchronized so that first calls from several threads still make only one factory; later
	 * calls return it unchanged.
	 */
	public static synchronized DataFactoryImpl init() {
		if (instance == null)
			instance = new DataFactoryImpl();
		return instance;
	}

	/** A data set in no graphic. */
	public DataSet createDataSet() {
		return new DataSetImpl();
	}

	public YRangeFilter createYRangeFilter() {
		// A new range filter has its minimum, maximum and equal value all at negative infinity, so
		// none is set.
		return new YRangeFilter();
	}

	public LabelFilter createLabelFilter() {
		return new LabelFilter();
	}

	public LowestOnlyFilter createLowestOnlyFilter() {
		return new LowestOnlyFilter();
	}

	public HighestOnlyFilter createHighestOnlyFilter() {
		return new HighestOnlyFilter();
	}
}
