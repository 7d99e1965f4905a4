package com.ibm.rational.test.lt.execution.results.view.data;

import com.ibm.rational.test.lt.execution.results.internal.data.aggregation.StatDataSpec;

import org.eclipse.emf.common.util.EList;

/**
 * A query of a report's graphic: the counters at a path of a run's counter tree ("*" segments match
 * any name), their label, scope and filters, and the scale that their values are shown at.
 */
public interface RPTDataQuery {
	/** The path's segments. */
	EList getPrimaryWildCardSegments();

	/** Whether every counter under the path is taken. */
	boolean isSearchesForAllAvailable();

	RPTDataWidget getDataWidget();

	StatDataSpec getBaseSpec();

	/** Whether the query is made for the time being, for one counter that a search found. */
	boolean isTemporary();

	/** The filters of the query's data. */
	EList get_DataFilter();

	/** The label of the query's values, null for the counter's own. */
	String getCounterLabel();

	/** The nodes that the query takes (0: the spec's node; 2: every node but All_Hosts). */
	int getScope();

	/** The largest value that the query took. */
	double getMaxValue();

	void setScaleFactor(double scaleFactor);

	/** Scales the query's values to those of the graphic's other queries; answers the scale factor. */
	double scaleToContainingGraphic();

	/** The scale factor that the values are multiplied by. */
	double getUsableScaleFactor();
}
