package com.ibm.rational.test.lt.execution.results.view.data.impl;

import com.ibm.rational.test.lt.execution.results.view.ViewSet;
import com.ibm.rational.test.lt.execution.results.view.data.DataSet;

/**
 * A data set of a report's graphic; one that the factory makes is in no report.
 */
public class DataSetImpl implements DataSet {

	public ViewSet getContainingViewSet() {
		return null;
	}
}
