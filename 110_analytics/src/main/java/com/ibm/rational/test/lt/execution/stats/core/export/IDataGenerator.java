package com.ibm.rational.test.lt.execution.stats.core.export;

import com.ibm.rational.test.lt.execution.stats.core.report.IStatsReportEntry;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSession;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * An export of a session's data: the counters of a report, over time ranges, written to an output.
 */
public interface IDataGenerator<G extends IDataGenerator<G>> {
	G session(IStatsSession session);

	G reportEntry(IStatsReportEntry entry);

	/** The session's time ranges exported, by index (none: the run). */
	G timeRangeIndices(List<Integer> indices);

	/** The charset of the text ("default": UTF-8). */
	G encoding(String encoding);

	G locale(Locale locale);

	/** Whether each instance of a wildcard counter is exported, rather than their total. */
	G includeInstances(boolean include);

	G perSource(boolean perSource);

	G oneFilePerSource(boolean oneFilePerSource);

	void generate(ISplittableOutput output) throws IOException;
}
