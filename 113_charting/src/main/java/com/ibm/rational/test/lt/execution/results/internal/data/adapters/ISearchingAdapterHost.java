package com.ibm.rational.test.lt.execution.results.internal.data.adapters;

import java.util.HashMap;
import java.util.Map;

import com.ibm.rational.test.lt.execution.results.internal.data.aggregation.RPTTimeRange;

/**
 * The purpose of adapters that gather all available data: it keeps one searching adapter a node
 * and time range, which the adapters reuse.
 */
public interface ISearchingAdapterHost {
	Map<String, HashMap<RPTTimeRange, PropagatingAdapter>> getSearchingAdaptersPerNode();
}
