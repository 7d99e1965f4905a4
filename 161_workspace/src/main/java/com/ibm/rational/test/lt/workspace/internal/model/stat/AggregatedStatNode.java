package com.ibm.rational.test.lt.workspace.internal.model.stat;

import java.util.HashMap;
import java.util.Map;

/**
 * The stats of a container node summed over its subtree: its own contribution plus the aggregated
 * stats of its sub nodes. A value is computed on first request and cached; changes to the model
 * reach a cached value through {@link #applyDiff(StatsChange)}, while a value not yet cached is
 * computed from the model when it is first asked for.
 */
public class AggregatedStatNode implements IStatNode {

	private final IStatContainerNode container;
	private final Map<IStat, Integer> stats = new HashMap<IStat, Integer>();

	public AggregatedStatNode(IStatContainerNode container) {
		this.container = container;
	}

	@Override
	public synchronized int getStat(IStat stat) {
		Integer val = stats.get(stat);
		if (val == null) {
			int sum = container.getStat(stat);
			for (IAggregatableStatNode sub : container.getSubNodes()) {
				sum += sub.getAggregatedStats().getStat(stat);
			}
			val = sum;
			stats.put(stat, val);
		}
		return val;
	}

	public synchronized void applyDiff(StatsChange diffs) {
		for (Map.Entry<IStat, Integer> e : diffs.getStats().entrySet()) {
			Integer old = stats.get(e.getKey());
			if (old != null) {
				stats.put(e.getKey(), old + e.getValue());
			}
		}
	}
}
