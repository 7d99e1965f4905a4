package com.ibm.rational.test.lt.execution.results.view.data;

import com.ibm.rational.test.lt.execution.results.view.data.impl.DataFactoryImpl;

/**
 * Makes the data sets of reports' graphics and their filters.
 */
public interface DataFactory {
	DataFactory eINSTANCE = DataFactoryImpl.init();

	DataSet createDataSet();

	YRangeFilter createYRangeFilter();

	LabelFilter createLabelFilter();

	LowestOnlyFilter createLowestOnlyFilter();

	HighestOnlyFilter createHighestOnlyFilter();
}
