/*
 * A stats node with sub nodes, whose totals AggregatedStatNode sums.
 */
package com.ibm.rational.test.lt.workspace.internal.model.stat;

public interface IStatContainerNode extends IAggregatableStatNode {

	Iterable<? extends IAggregatableStatNode> getSubNodes();
}
