package com.ibm.rational.ttt.common.core.xmledit.internal.util;

import java.util.List;

import org.eclipse.core.runtime.Assert;

public class ListPartitionIterator<T> implements PartitionIterator<T> {
	
	private int fragments;
	private List<T> wholeList;
	private int[] positions;
	private ListPartition<T> computedValue;
	
	private boolean booted = false;
	
	/**
	 * note, there is no boolean flag for allowing empty fragments, if
	 * empty fragments are not allowed, the allowed partition size is limited
	 * to the list size. Yet if the iteration is over all fragment sizes, the
	 * list size is still valid (and has to be seen as boundary condition). If
	 * a specific fragment size is requested only valid partitions are iterated,
	 * thus no check of the boundary condition is needed. This is the reason
	 * why partition size can not be used for the check if empty fragments are
	 * allowed or not.
	 */
	public ListPartitionIterator(List<T> wholeList, int fragments) {
		Assert.isNotNull(wholeList);
		Assert.isTrue(fragments != 0);
		this.fragments = fragments;
		this.wholeList = wholeList;
		// All starts begin at 0, so the first partition puts the whole list in the last fragment.
		// Empty fragments are allowed.
		this.positions = new int[fragments];
		for (int i=0; i<fragments; i++) {
			positions[i] = 0;
		}
	}
	
	private boolean increment(int level) {
		// The first call yields the all-zero start state without advancing.
		if (!booted) {
			booted = true;
			return true;
		}
		// Start 0 never moves, so reaching level 0 ends the iteration.
		if (level == 0) {
			return false;
		} else {
			if (positions[level] == wholeList.size()) {
				return increment(level - 1);
			} else {
				positions[level]++; 
				for (int i=level+1; i<fragments; i++) {
					// Later starts are reset to the new value, which keeps starts non-decreasing.
					// Example: a list of 2 in 2 fragments yields starts [0,0], [0,1], [0,2].
					positions[i] = positions[level];
				}
				return true;
			}
		}
	}
	
	private ListPartition<T> _nextPartition() {
		if (computedValue == null && increment(fragments - 1)) {
			computedValue = new ListPartition<T>(wholeList, positions);
		}
		return computedValue;
	}
	
	@Override
	public ListPartition<T> nextPartition() {
		try {
			return _nextPartition(); 
		} finally {
			computedValue = null;
		}
	}

	@Override
	public boolean hasNext() {
		if (_nextPartition() != null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public List<T> getList() {
		return wholeList;
	}

}
