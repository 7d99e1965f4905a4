/*
 * Describes a fragment length between min and max inclusive, where a max of
 * SizeConstraint.INFINITE means no upper bound; min and max are package-visible and are also
 * rewritten by FixedSizeConstraint, and multiplies, add and range-to-range unions change this
 * object in place and return it.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.util;

public class RangeSizeConstraint implements SizeConstraint {
	
	int min;
	int max;
	
	public RangeSizeConstraint(int min, int max) {
		this.min = min;
		this.max = max;
	}

	@Override
	public boolean isValid(int size) {
		// Below min is always invalid, above max only when max is bounded, e.g. [2,INFINITE]
		// accepts 1000.
		if (min <= size && (max == SizeConstraint.INFINITE || size <=max)) {
			return true;
		}
		return false;
	}

	@Override
	public int getMaxSize() {
		return max;
	}

	@Override
	public int getMinSize() {
		return min;
	}

	@Override
	public boolean isAboveRange(int size) {
		if ((max != SizeConstraint.INFINITE && size > max)) {
			return true;
		}
		return false;
	}

	public boolean isBelowRange(int size) {
		if (size < min) {
			return true;
		}
		return false;
	}

	@Override
	public SizeConstraint multiplies(SizeConstraint constraint) {
		if (constraint instanceof FixedSizeConstraint) {
			int size = ((FixedSizeConstraint) constraint).size;
			min = min * size;
			if (max != SizeConstraint.INFINITE) {
				max = max * size;
			}
			return this;
		} else if (constraint instanceof RangeSizeConstraint) {
			RangeSizeConstraint c = (RangeSizeConstraint) constraint;
			min = min * c.min;
			if (max != SizeConstraint.INFINITE) {
				// An unbounded factor makes the product unbounded, e.g. [2,3] times [1,INFINITE]
				// gives [2,INFINITE]; the lower bound is still multiplied.
				if (c.max == SizeConstraint.INFINITE) {
					max = SizeConstraint.INFINITE; 
				} else {								
					max = max * c.max;
				}
			}
			return this;
		} else {
			throw new IllegalArgumentException(); 
		}
	}

	@Override
	public SizeConstraint add(SizeConstraint constraint) {
		if (constraint instanceof FixedSizeConstraint) {
			int size = ((FixedSizeConstraint) constraint).size;
			min = min + size;
			if (max != SizeConstraint.INFINITE) {
				max = max + size;
			}
			return this;
		} else if (constraint instanceof RangeSizeConstraint) {
			RangeSizeConstraint c = (RangeSizeConstraint) constraint;
			// Bounds add pairwise, e.g. [1,2] plus [3,4] gives [4,6], and an unbounded side keeps
			// the sum unbounded.
			min = min + c.min;
			if (max != SizeConstraint.INFINITE) {
				if (c.max == SizeConstraint.INFINITE) {
					max = SizeConstraint.INFINITE; 
				} else {								
					max = max + c.max;
				}
			}
			return this;
		} else {
			throw new IllegalArgumentException(); 
		}
	}

	@Override
	public SizeConstraint unions(SizeConstraint constraint) {
		if (constraint instanceof FixedSizeConstraint) {
			// Delegates to the exact size's union, which may return this unchanged or a new range
			// rather than updating this one.
			return ((FixedSizeConstraint) constraint).unions(this);
		} else if (constraint instanceof RangeSizeConstraint) {
			RangeSizeConstraint c = (RangeSizeConstraint) constraint;
			// Union only widens: min drops to the smaller bound and max rises or becomes INFINITE,
			// e.g. [1,3] with [2,5] gives [1,5].
			if (c.min < min) {
				min = c.min;
			}
			if (max != SizeConstraint.INFINITE) {
				if (c.max == SizeConstraint.INFINITE) {
					max = SizeConstraint.INFINITE;
				} else if (c.max > max) { 
					max = c.max;
				}
			}
			return this;
		} else {
			throw new IllegalArgumentException(); 
		}
	}
	
	@Override
	public String toString() {
		return new StringBuilder()
		.append("[")
		.append(min)
		.append(max == SizeConstraint.INFINITE ? ",[" : new StringBuilder().append(",").append(max).append("]").toString()) // [min,[
		.toString();
	}

}
