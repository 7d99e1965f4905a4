package com.ibm.rational.test.lt.execution.results.internal.data.adapters;

import com.ibm.rational.test.lt.execution.results.internal.data.aggregation.RPTTimeRange;
import com.ibm.rational.test.lt.execution.results.internal.data.aggregation.StatDataSpec;
import com.ibm.rational.test.lt.execution.results.view.data.RPTDataQuery;

import java.util.List;

/**
 * A propagating adapter that finds the data of a chart's query: the descriptors at the query's path
 * on the nodes and agents of a data spec, for a time range of the spec's run.
 */
public abstract class ChartDataAdapter extends PropagatingAdapter {
	protected final StatDataSpec statDataSpec;

	public ChartDataAdapter(StatDataSpec statDataSpec, String[] nodeIDs, String[] agentID, RPTDataQuery dataQuery, List<String> targetSegments,
			boolean searchingForAllAvailable, boolean gatheringAllAvailable, RPTTimeRange timeRange) {
		super(timeRange.getFacade(), nodeIDs, agentID, dataQuery, targetSegments, searchingForAllAvailable, gatheringAllAvailable, timeRange);
		this.statDataSpec = statDataSpec;
	}
}
