package com.ibm.rational.test.lt.workspace.internal.model.stat;

/**
 * A node whose {@link #getStat(IStat)} is its own contribution, and whose aggregated stats add
 * those of the nodes below it.
 */
public interface IAggregatableStatNode extends IStatNode {

	IStatNode getAggregatedStats();
}
