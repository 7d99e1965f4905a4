/*
 * Describes a fragment length that must equal exactly one value; the combining methods either
 * change this object in place or, when mixed with a RangeSizeConstraint, change and return that
 * range or a new one, so callers must use the returned constraint.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.util;

public class FixedSizeConstraint implements SizeConstraint {

	int size;
	
	public FixedSizeConstraint(int size) {
		this.size = size;
	}
	
	@Override
	public boolean isValid(int size) {
		if (this.size == size) {
			return true;
		}
		return false;
	}

	@Override
	public int getMaxSize() {
		return size;
	}

	@Override
	public int getMinSize() {
		return size;
	}

	@Override
	public boolean isAboveRange(int size) {
		if (size > this.size) {
			return true;
		}
		return false;
	}
	
	public boolean isBelowRange(int size) {
		if (size < this.size) {
			return true;
		}
		return false;
	}

	@Override
	public SizeConstraint multiplies(SizeConstraint constraint) {
		if (constraint instanceof FixedSizeConstraint) {
			// Scales in place and returns this, e.g. exact 3 times exact 2 turns this into exact
			// 6.
			size = size * ((FixedSizeConstraint) constraint).size; 
			return this;
		} else if (constraint instanceof RangeSizeConstraint) {
			RangeSizeConstraint c = (RangeSizeConstraint) constraint;
			c.min = c.min * size;
			// INFINITE is -1, so an unbounded maximum is left untouched; e.g. range [1,4] times
			// exact 3 becomes [3,12] in the passed range itself.
			if (c.max != SizeConstraint.INFINITE) {
				c.max = c.max * size;
			}
			return c;
		} else {
			throw new IllegalArgumentException(); 
		}
	}

	@Override
	public SizeConstraint add(SizeConstraint constraint) {
		if (constraint instanceof FixedSizeConstraint) {
			size = size + ((FixedSizeConstraint) constraint).size; 
			return this;
		} else if (constraint instanceof RangeSizeConstraint) {
			RangeSizeConstraint c = (RangeSizeConstraint) constraint;
			c.min = c.min + size;
			if (c.max != SizeConstraint.INFINITE) {
				c.max = c.max + size;
			}
			return c;
		} else {
			throw new IllegalArgumentException(); 
		}
	}

	@Override
	public SizeConstraint unions(SizeConstraint constraint) {
		if (constraint instanceof FixedSizeConstraint) {
			FixedSizeConstraint o = (FixedSizeConstraint) constraint;
			// Two different exact sizes widen to a new range spanning both, e.g. 5 and 2 give
			// [2,5].
			if (o.size == size) {
				return this;
			} else if (o.size < size) {
				return new RangeSizeConstraint(o.size, size);
			} else {
				return new RangeSizeConstraint(size, o.size);
			}
		} else if (constraint instanceof RangeSizeConstraint) {
			RangeSizeConstraint c = (RangeSizeConstraint) constraint;
			// A range that already admits this size is returned unchanged; otherwise a new range
			// is stretched down or up to this size.
			if (c.isValid(size)) {
				return c;
			} else if (size < c.min) {
				return new RangeSizeConstraint(size, c.max);
			} else {
				return new RangeSizeConstraint(c.min, size);
			}
		} else {
			throw new IllegalArgumentException(); 
		}
	}
	
	@Override
	public String toString() {
		return new StringBuilder("[=").append(size).append("]").toString();
	}
	
}
