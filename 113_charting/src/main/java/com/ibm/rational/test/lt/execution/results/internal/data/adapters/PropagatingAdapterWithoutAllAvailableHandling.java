package com.ibm.rational.test.lt.execution.results.internal.data.adapters;

import com.ibm.rational.test.lt.execution.results.internal.data.IStatModelFacadeInternal;
import com.ibm.rational.test.lt.execution.results.internal.data.aggregation.RPTTimeRange;

import java.util.List;

/**
 * A propagating adapter that matches the descriptors of its path only: it never searches for, nor
 * gathers, all available data.
 */
public abstract class PropagatingAdapterWithoutAllAvailableHandling extends PropagatingAdapter {

	public PropagatingAdapterWithoutAllAvailableHandling(IStatModelFacadeInternal facade, String[] nodeIDs, String[] agentID, Object purposeObject,
			List<String> targetSegments, RPTTimeRange timeRange) {
		super(facade, nodeIDs, agentID, purposeObject, targetSegments, false, false, timeRange);
	}
}
