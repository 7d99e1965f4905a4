package com.ibm.rational.test.lt.execution.results.internal.data.aggregation;

import com.ibm.rational.test.lt.execution.results.data.aggregation.Aggregator;
import com.ibm.rational.test.lt.execution.results.data.aggregation.IAggregator;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.hyades.model.statistical.SDDescriptor;

/**
 * The makers of a run's chart data: one a counter (at its path, matched by a wildcard path), time
 * range, node and agent, made when first asked for.
 */
public class AggregationController {
	private final Map<String, IAggregator> creators = new HashMap<String, IAggregator>();

	public synchronized IAggregator getCreator(SDDescriptor descriptor, String wildCardPath, RPTTimeRange timeRange, String nodeName, String agentID) {
		String key = descriptor.getId() + '|' + wildCardPath + '|' + timeRange.getIndex() + '|' + nodeName + '|' + agentID;
		IAggregator creator = creators.get(key);
		if (creator == null)
			creators.put(key, creator = new Aggregator());
		return creator;
	}
}
