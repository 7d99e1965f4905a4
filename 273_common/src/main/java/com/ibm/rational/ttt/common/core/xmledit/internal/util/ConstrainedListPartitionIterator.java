package com.ibm.rational.ttt.common.core.xmledit.internal.util;

import java.util.List;

import org.eclipse.core.runtime.Assert;

/**
 * iterates over all partitions of a list whose fragment sizes satisfy the given size constraints
 */
public class ConstrainedListPartitionIterator<T> implements PartitionIterator<T> {
	
	/**
	 * OK means the last fragment fits. TOO_SMALL means the remainder is below its minimum, so an
	 * earlier level must move. TOO_LARGE means the remainder is above its maximum, so the last
	 * start must move right.
	 */
	protected static enum InitStatus { OK, TOO_LARGE, TOO_SMALL }
	
	protected final int length;
	protected final SizeConstraint[] fragmentConstraints;
	protected final List<T> wholeList;
	/**
	 * positions[i] is the start index of fragment i. positions[0] is always 0, and the last
	 * fragment runs to the end of the list.
	 */
	protected final int[] positions;
	private ListPartition<T> computedValue;
	
	private boolean booted = false;
	
	public ConstrainedListPartitionIterator(List<T> wholeList, SizeConstraint[] fragmentConstraints) {
		Assert.isNotNull(wholeList);
		this.length = fragmentConstraints.length;
		Assert.isTrue(length > 0);
		this.fragmentConstraints = fragmentConstraints;
		this.wholeList = wholeList;
		this.positions = new int[length];
	}
	
	/**
	 * set fragment start-positions from level to length-1.
	 * the start-positions are determined by the minimal size of the preceding fragments.
	 * level 0 has to be set up before this method is called.
	 */
	protected InitStatus initializePositions(int level) {
		if (level == 0) {
			throw new IllegalArgumentException("level must be > 0");
		}
		// Example: a list of 5 with minimum sizes 1, 1, 1 gives starts [0, 1, 2] and a last
		// fragment of 3.
		for (int i=level; i<length; i++) {
			positions[i] = positions[i-1] + fragmentConstraints[i-1].getMinSize();
		}
		// the last position is not really a position, we append that
		// the result is the length of the last fragment
		int lastFragmentSize = wholeList.size() - positions[length-1];
		if (lastFragmentSize < fragmentConstraints[length-1].getMinSize()) {
			return InitStatus.TOO_SMALL;
		}
		if (fragmentConstraints[length-1].isAboveRange(lastFragmentSize)) {
			return InitStatus.TOO_LARGE;
		}
		return InitStatus.OK;
	}
	
	/**
	 * advance the given level by one, reinitializing higher levels and start over with previous levels
	 */
	protected InitStatus increment(int level) {
		// Fragment 0 always starts at 0, so reaching level 0 means every partition has been
		// produced.
		if (level == 0) {
			return InitStatus.TOO_SMALL;
		}
		// increment to the next position at this level:
		positions[level]++; 
		
		if (// if list is used up?
			positions[level] > wholeList.size() ||
			// if there are too much elements in that fragment:
			fragmentConstraints[level-1].isAboveRange(positions[level] - positions[level-1])
		) {
			// Moving this start further cannot help, so backtrack to the previous level.
			return increment(level - 1);
		} else {
			InitStatus status =	initializePositions(level+1);
			switch (status) {
				case TOO_SMALL:
					return increment(level - 1);
				default: 
					return status;
			}
		}
	}
	
	private boolean _iterate() {
		// Starting from TOO_LARGE makes every call after the first advance the last level before
		// returning.
		InitStatus status = InitStatus.TOO_LARGE;
		if (!booted) {
			positions[0] = 0;
			status = initializePositions(1);
			booted = true;
		}
		while (status == InitStatus.TOO_LARGE) {
			status = increment(length - 1);
		}
		if (status == InitStatus.OK) {
			return true;
		}
		return false;
	}
	
	private ListPartition<T> _nextPartition() {
		if (computedValue == null && _iterate()) {
			// The partition shares the positions array, so it is current only until the next
			// hasNext() or nextPartition() call.
			computedValue = new ListPartition<T>(wholeList, positions);
		}
		return computedValue;
	}
	
	@Override
	public ListPartition<T> nextPartition() {
		try {
			return _nextPartition(); 
		} finally {
			// Clearing the cache makes the next call advance. hasNext() keeps the cache, so
			// repeated hasNext() calls do not skip partitions.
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
