package com.ibm.rational.ttt.common.core.xmledit.internal.util;

import java.util.List;

import org.eclipse.core.runtime.Assert;

/**
 * <h1> Iterating over all combinations of partition sizes keeping position and size constraints </h1>
 * <p>
 *  Splits the list of elements into as many partitions as there are position constraints.
 *  The start position of each partition must lie within its (optional) position constraint,
 *  and the length of each partition must satisfy its size constraint.
 * </p>
 */
public class PositionConstrainedPartitionIterator<T> implements PartitionIterator<T> {

	
	protected final List<T> elements;
	protected final PositionConstraint[] posConstraint;
	protected final SizeConstraint[] sizeConstraint;
	protected final int[] positions;
	protected final int size;
	protected final int length;
	
	private ListPartition<T> computedValue;

	private boolean booted = false;
	
	/**
	 *  init, seeding is done lazily on first access
	 */
	public PositionConstrainedPartitionIterator(List<T> elements, PositionConstraint[] pc, SizeConstraint[] sc) {
		this.elements = elements;
		this.posConstraint = pc;
		this.sizeConstraint = sc;
		this.size = elements.size();
		// The fragment count comes from pc. sc must have at least as many entries and none of them
		// null, while pc entries may be null for no position limit.
		this.length = pc.length;
		this.positions = new int[length];
	}
	
	protected boolean seed(int p) {
		Assert.isLegal(p < length);
		//
		int k = positions[p];
		Assert.isLegal(k <= size);
		//
		PositionConstraint pc = posConstraint[p];
		SizeConstraint sc = sizeConstraint[p];
		// A start may lie anywhere from minPos up to maxPos + 1.
		if (pc != null && !(k >= pc.minPos && k <= pc.maxPos + 1)) return false;
		//
		if (p < (length - 1)) {
			// test for range values:
			int kmin = k + sc.getMinSize();
			int kmax = size;
			int maxSize = sc.getMaxSize();
			if (maxSize!=-1) { // INFINITE=-1
				kmax = k + maxSize;
				if (kmax > size) kmax = size;
			}
			// The next start is this fragment's exclusive end, so capping it at maxPos + 1 keeps
			// the fragment's last element at or before maxPos.
			if (pc != null && kmax > pc.maxPos + 1) {
				kmax = pc.maxPos + 1;
			}
			//
			for (int i=kmin; i<=kmax; i++) {
				positions[p + 1] = i;
				if (seed(p + 1)) return true;
			}
			return false; // failed to seed p+1
		} else {
			int len = size - k;
			// The last fragment takes the rest of the list.
			return sc.isValid(len);
		}
	}

	protected boolean iterate(int p) {
		Assert.isLegal(p < length);
		//
		int k = positions[p];
		Assert.isLegal(k <= size);
		//
		if (p < (length - 1)) {
			// try max first:
			if (iterate(p + 1)) {
			    PositionConstraint pc = posConstraint[p];
			    SizeConstraint sc = sizeConstraint[p];
			    // k' is k tick of next partition, k' must be smaller than pc.maxPos + 1
			    int kp = positions[p + 1];
			    if ( // test if property of r still ok and loop:
					(pc == null || (kp - 1) <= pc.maxPos) && // case OK
					// test for range values:
			    	(!sc.isAboveRange(kp - k))
			    ) {
			        return true;
			    }
			} 
			// try next on p+1
		}
		// failed to iterate p+1

		if (p == 0) {// nowhere to go, just give up...
			return false;
		} else {
			// Advance this start and reseed everything after it. This fails once the start passes
			// the list end.
			for (int i=k+1; i<=size; i++) {
				positions[p] = i;
				if (seed(p)) return true;
			}
			return false; // failed to iterate p, give up
		}

	}
	
	/**
	 * Example: 3 elements with no position limits and sizes [1,2] and [1,INFINITE] yield starts
	 * [0,1] and then [0,2].
	 */
	private ListPartition<T> _nextPartition() {
		if (computedValue == null) {
			boolean ok;
			if (!booted) {
				// init case: position zero has to be alone and 
				// seeding rest of knots not done here but in seed
				positions[0] = 0;
				ok = seed(0);
				booted = true;
			} else {
				ok = iterate(0);
			}
			if (ok) {
				// This shares the positions array, so it is current only until the next advance.
				computedValue = new ListPartition<T>(elements, positions);
			}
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
		return elements;
	}
}
