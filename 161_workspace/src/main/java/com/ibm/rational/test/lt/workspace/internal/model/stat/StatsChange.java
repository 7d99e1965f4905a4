package com.ibm.rational.test.lt.workspace.internal.model.stat;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Variations of stats caused by a change. Once computed against the old values, it also tells which
 * stats go from zero to a positive value (set) or from a positive value to zero (unset).
 */
public class StatsChange {

	private final Map<IStat, Integer> stats = new HashMap<IStat, Integer>();
	private Set<IStat> setStats = Collections.emptySet();
	private Set<IStat> unsetStats = Collections.emptySet();

	public void addStat(IStat stat, int diff) {
		int v = getStatChange(stat) + diff;
		if (v == 0) {
			stats.remove(stat);
		} else {
			stats.put(stat, v);
		}
	}

	public void addStats(StatsChange other) {
		for (Map.Entry<IStat, Integer> e : other.stats.entrySet()) {
			addStat(e.getKey(), e.getValue());
		}
	}

	/** @return the variation of the stat, 0 when it does not change */
	public int getStatChange(IStat stat) {
		Integer v = stats.get(stat);
		return v == null ? 0 : v;
	}

	public Map<IStat, Integer> getStats() {
		return stats;
	}

	/**
	 * @param oldNode the node holding the values before the change, or null for a node that did not
	 *            exist (all values 0)
	 */
	public void computeSetAndUnsetStats(IStatNode oldNode) {
		setStats = new HashSet<IStat>();
		unsetStats = new HashSet<IStat>();
		for (Map.Entry<IStat, Integer> e : stats.entrySet()) {
			int oldValue = oldNode == null ? 0 : oldNode.getStat(e.getKey());
			int newValue = oldValue + e.getValue();
			if (oldValue == 0 && newValue > 0) {
				setStats.add(e.getKey());
			} else if (oldValue > 0 && newValue == 0) {
				unsetStats.add(e.getKey());
			}
		}
	}

	public Set<IStat> getSetStats() {
		return setStats;
	}

	public Set<IStat> getUnsetStats() {
		return unsetStats;
	}

	public boolean isStatSetOrUnset(IStat stat) {
		return setStats.contains(stat) || unsetStats.contains(stat);
	}

	public void toString(StringBuilder sb) {
		for (Map.Entry<IStat, Integer> e : stats.entrySet()) {
			sb.append(e.getKey()).append(e.getValue() > 0 ? "+" : "").append(e.getValue()); //$NON-NLS-1$ //$NON-NLS-2$
			if (setStats.contains(e.getKey())) {
				sb.append("(set)"); //$NON-NLS-1$
			} else if (unsetStats.contains(e.getKey())) {
				sb.append("(unset)"); //$NON-NLS-1$
			}
			sb.append(',');
		}
	}
}
