/*
 * Keeps lazily computed integer totals per statistic for a container, each total being the sum
 * over the container's sub-nodes plus its optional self node. Totals are cached once computed, and
 * applyDiff adds deltas onto them. Both public methods synchronize on the node.
 */
package com.ibm.rational.test.lt.workspace.internal.model.stat;

import java.util.HashMap;
import java.util.Map;

public class ContainerStatNode implements IStatNode {
    private final IStatContainer container;
    /**
     * Created on first getStat call.
     */
    private Map<IStat, Integer> stats;

    public ContainerStatNode(IStatContainer container) {
        this.container = container;
    }

    public synchronized int getStat(IStat stat) {
        if (stats == null) {
            stats = new HashMap<IStat, Integer>();
        }

        Integer val = stats.get(stat);
        if (val == null) {
            val = computeStat(stat);
            stats.put(stat, val);
        }
        return val;
    }

    private Integer computeStat(IStat state) {
        int ret = 0;

        for (IStatNode sub : container.getSubNodes()) {
            ret += sub.getStat(state);
        }

        IStatNode selfNode = container.getSelfNode();
        if (selfNode != null) {
            ret += selfNode.getStat(state);
        }
        return ret;
    }

    public synchronized void applyDiff(StatsChange diffs) {
        for (Map.Entry<IStat, Integer> entry : diffs.getStats().entrySet()) {
            // getStat creates the map and computes any missing total first, so a cached 5 with
            // delta -2 stores 3.
            int oldValue = getStat(entry.getKey());
            int newValue = oldValue + entry.getValue();
            stats.put(entry.getKey(), newValue);
        }
    }

}
