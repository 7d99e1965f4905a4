/*
 * Carries the time ranges read from a request: an optional run range plus a list of named ranges.
 * apply checks each listed range, builds session ranges with FileStatsSession.range, and hands the
 * whole list to the target in one setTimeRanges call. The run range is not applied here;
 * isRunRangeSpecified only reports whether the request gave one.
 */
package com.ibm.rational.test.lt.execution.stats.core.session.query;

import com.hcl.test.serialization.spec.annotation.Attribute;
import com.hcl.test.serialization.spec.annotation.SerializableType;
import com.hcl.test.serialization.spec.annotation.SerializationPackage;
import com.ibm.rational.test.lt.execution.stats.core.internal.session.FileStatsSession;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsTimeRange;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsTimeRangeList;

import java.util.ArrayList;
import java.util.List;

/**
 * The time ranges of a session as a request sets them.
 */
@SerializationPackage
public class TimeRangePackage {

	@SerializableType("TimeRange")
	public static class TimeRange {
		@Attribute
		public String name;

		@Attribute
		public long start;

		@Attribute
		public long end;
	}

	@SerializableType("TimeRanges")
	public static class TimeRanges {
		@Attribute
		public TimeRange runRange;

		@Attribute
		public List<TimeRange> ranges;

		public boolean isRunRangeSpecified() {
			return runRange != null;
		}

		/** Replaces the ranges after the run range. */
		public void apply(IStatsTimeRangeList list) {
			// A null list leaves the target's ranges untouched, while an empty list replaces them
			// with none.
			if (ranges == null)
				return;
			List<IStatsTimeRange> l = new ArrayList<IStatsTimeRange>();
			for (TimeRange r : ranges) {
				// Checked while the list is built, before setTimeRanges, so one bad range aborts
				// with nothing set; equal start and end is accepted.
				if (r.end < r.start)
					throw new IllegalArgumentException("Time range " + r.name + " ends before it starts"); //$NON-NLS-1$ //$NON-NLS-2$
				// A missing name becomes the empty string.
				l.add(FileStatsSession.range(r.name == null ? "" : r.name, r.start, r.end)); //$NON-NLS-1$
			}
			list.setTimeRanges(l);
		}
	}
}
