package com.ibm.rational.ttt.common.core.xmledit.internal.util;

import java.util.List;

public interface PartitionIterator<T> {

	/**
	 * returns the next partition, or <code>null</code> if there is none
	 */
	public abstract ListPartition<T> nextPartition();

	/**
	 * returns true if another partition is available; the computed partition
	 * is kept until it is consumed by <code>nextPartition()</code>
	 */
	public abstract boolean hasNext();

	/**
	 * Returns the list being partitioned; fragments of returned partitions are views on it.
	 */
	public abstract List<T> getList();

}
