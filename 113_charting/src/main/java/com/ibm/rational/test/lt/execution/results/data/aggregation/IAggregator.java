package com.ibm.rational.test.lt.execution.results.data.aggregation;

import com.ibm.rational.test.lt.execution.results.internal.data.aggregation.RPTTimeRange;
import com.ibm.rational.test.lt.execution.results.view.data.RPTDataQuery;

import org.eclipse.hyades.model.statistical.SDSnapshotObservation;

/**
 * Makes the data of a counter that a chart shows.
 */
public interface IAggregator {
	/**
	 * The observation's samples in the time range, between startTime and endTime (seconds from the
	 * range's start; an endTime below 0 is the range's end), reduced to at most numPoints points
	 * for the data set's series of that key.
	 */
	Aggregator.DataRepresentation getSmoothedRepresentation(RPTDataQuery dataset, SDSnapshotObservation observation, RPTTimeRange timeRange, int numPoints,
			double startTime, double endTime, String payloadKey) throws Aggregator.UnsmoothableDataException;
}
