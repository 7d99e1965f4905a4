package com.ibm.rational.test.lt.execution.results.view.data;

import com.ibm.rational.test.lt.execution.results.view.ViewSet;

/**
 * A data set of a report's graphic.
 */
public interface DataSet {
	/** The report that holds the data set, null while it is in none. */
	ViewSet getContainingViewSet();
}
