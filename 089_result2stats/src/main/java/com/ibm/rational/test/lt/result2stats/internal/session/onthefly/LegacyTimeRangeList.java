/*
 * Presents the time ranges of a results model as a read-only stats time range list. The ranges are
 * converted once, on first access, from the model's time range controller and then cached, so
 * later changes in the controller are not seen. Every mutator throws through readOnly.
 */
package com.ibm.rational.test.lt.result2stats.internal.session.onthefly;

import com.ibm.rational.test.lt.execution.results.data.collections.ResultsList;
import com.ibm.rational.test.lt.execution.results.internal.data.IStatModelFacadeInternal;
import com.ibm.rational.test.lt.execution.results.internal.data.aggregation.RPTTimeRange;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsTimeRangeList;
import com.ibm.rational.test.lt.execution.stats.core.session.StatsTimeRange;
import com.ibm.rational.test.lt.execution.stats.store.time.TimeBand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LegacyTimeRangeList implements IStatsTimeRangeList {

	private final IStatModelFacadeInternal facade;
	private List<StatsTimeRange> ranges;

	public LegacyTimeRangeList(IStatModelFacadeInternal facade) {
		this.facade = facade;
	}

	@Override
	public TimeBand getRunRange() {
		// Reports no overall run range.
		return null;
	}

	private List<StatsTimeRange> getRanges() {
		if (ranges == null) {
			ResultsList<RPTTimeRange> timeRanges = facade.getTimeRangeController().getTimeRanges();
			this.ranges = new ArrayList<StatsTimeRange>(timeRanges.size());
			for (RPTTimeRange tr: timeRanges) {
				// The points are doubles, and the casts drop any fractional part. The cast binds
				// to endTimeD before the subtraction, so start 5000.0 and end 12000.0 give a band
				// of 7000 starting at 5000.
				long startTime = (long) tr.getStartPoint();
				double endTimeD = tr.getEndPoint();
				// An end point of -1 means the range has no end yet
				long duration = (endTimeD == -1) ? 0 : (long) endTimeD - startTime;
				// Ranges that start at 0 with no length are dropped, for example one from 0 with
				// end -1. An open range that starts later is kept with zero duration.
				if (startTime == 0 && duration == 0)
					continue;
				String name = tr.getDescription();
				ranges.add(new StatsTimeRange(name, TimeBand.fromDuration(startTime, duration)));
			}
		}
		return ranges;
	}
	

	@Override
	public List<StatsTimeRange> getTimeRanges() {
		return getRanges();
	}

	// Always throws; declared boolean so that mutators can return its result
	private static boolean readOnly() {
		throw new UnsupportedOperationException("On-the-fly migrated execution results are read-only.");
	}

	@Override
	public void setRunRange(TimeBand range) {
		readOnly();
	}

	@Override
	public boolean add(final StatsTimeRange timeRange) {
		return readOnly();
	}

	@Override
	public boolean remove(final StatsTimeRange timeRange) {
		return readOnly();
	}

	@Override
	public boolean replace(List<StatsTimeRange> timeRanges) {
		return readOnly();
	}
	
	@Override
	public StatsTimeRange get(int index) {
		return getRanges().get(index);
	}

	@Override
	public int size() {
		return getRanges().size();
	}
	
	@Override
	public List<StatsTimeRange> getTimeRanges(List<Integer> selection) {
		if (selection == null) {
			// A null selection yields just the first range; an empty selection yields all ranges.
			return Collections.singletonList(get(0));
		}
		if (selection.isEmpty()) {
			return getRanges();
		}
		List<StatsTimeRange> ret = new ArrayList<StatsTimeRange>();
		for (Integer i : selection) {
			// Indices outside the list are skipped rather than failing, and repeats are kept, so
			// [1, 1, 9] over two ranges gives the second range twice.
			if (i >= 0 && i < getRanges().size())
				ret.add(get(i));
		}
		return ret;
	}

}
