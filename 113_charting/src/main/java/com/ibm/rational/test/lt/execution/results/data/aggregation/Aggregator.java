package com.ibm.rational.test.lt.execution.results.data.aggregation;

import com.ibm.rational.test.lt.execution.results.data.collections.ResultsList;
import com.ibm.rational.test.lt.execution.results.internal.data.IStatModelFacadeInternal;
import com.ibm.rational.test.lt.execution.results.internal.data.aggregation.RPTTimeRange;
import com.ibm.rational.test.lt.execution.results.view.data.RPTDataQuery;
import com.ibm.rpa.statistical.ModelFacadeException;

import org.eclipse.hyades.model.statistical.SDSnapshotObservation;

/**
 * Smooths the series of a counter: its samples in a time range are cut into equal spans of time,
 * each shown as the average of its samples at the time of its last one.
 */
public class Aggregator implements IAggregator {

	/** A series: its values and their times (seconds from the time range's start). */
	public static class DataRepresentation {
		public final ResultsList<Object> values = new ResultsList<Object>();
		public final ResultsList<Object> times = new ResultsList<Object>();
	}

	/** Thrown when a series can't be smoothed (its values aren't numbers, or the model can't be read). */
	public static class UnsmoothableDataException extends Exception {
		private static final long serialVersionUID = 1L;
	}

	public DataRepresentation getSmoothedRepresentation(RPTDataQuery dataset, SDSnapshotObservation observation, RPTTimeRange timeRange, int numPoints,
			double startTime, double endTime, String payloadKey) throws UnsmoothableDataException {
		IStatModelFacadeInternal facade = timeRange.getFacade();
		double rangeStart = timeRange.getStartTimeAsSystemTime();
		double from = rangeStart + startTime * 1000;
		double to = endTime < 0 ? rangeStart + timeRange.getEndPoint() - timeRange.getStartPoint() : rangeStart + endTime * 1000;
		double span = (to - from) / Math.max(numPoints, 1);
		DataRepresentation smoothed = new DataRepresentation();
		try {
			double sum = 0;
			int count = 0;
			double last = 0;
			int bucket = 0;
			for (int i = 0; i < observation.getCreationTime().size(); i++) {
				double time = facade.getSampleTimeByIndex(i, observation);
				if (time < from || time > to)
					continue;
				int at = span > 0 ? Math.min((int) ((time - from) / span), numPoints - 1) : 0;
				if (count > 0 && at != bucket) {
					add(smoothed, sum / count, last, rangeStart);
					sum = 0;
					count = 0;
				}
				Object value = facade.getObservationValueByIndex(observation, i, 0);
				if (!(value instanceof Number))
					throw new UnsmoothableDataException();
				sum += ((Number) value).doubleValue();
				count++;
				last = time;
				bucket = at;
			}
			if (count > 0)
				add(smoothed, sum / count, last, rangeStart);
		} catch (ModelFacadeException e) {
			throw new UnsmoothableDataException();
		}
		return smoothed;
	}

	private static void add(DataRepresentation smoothed, double value, double time, double rangeStart) {
		smoothed.values.add(value);
		smoothed.times.add((time - rangeStart) / 1000.0);
	}
}
