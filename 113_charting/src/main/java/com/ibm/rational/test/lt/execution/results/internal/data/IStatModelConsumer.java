package com.ibm.rational.test.lt.execution.results.internal.data;

import com.ibm.rational.test.lt.execution.results.internal.data.aggregation.RPTTimeRange;
import com.ibm.rational.test.lt.execution.results.internal.percentilereport.IReportLabelHelper;
import com.ibm.rational.test.lt.execution.results.view.ViewSet;

/**
 * A reader of a statistical model (a report or a chart), which the facade keeps loaded for it.
 */
public interface IStatModelConsumer {
	/** The report that the consumer shows, or null. */
	ViewSet getViewSet();

	IReportLabelHelper getLabelHelper();

	/** Tells the consumer that the focus moved to another time range. */
	void notifyTimeRangeChange(RPTTimeRange newFocus, String refocusBehavior);

	/** Tells the consumer that its model is unloaded. */
	void unload();
}
