package com.ibm.rational.test.lt.kernel.impl;

import com.ibm.rational.test.lt.kernel.ICounter;

/**
 * An implementor of ICounter
 * 
 */
public class Counter implements ICounter {

	/**
	 * The total of all values this Counter recorded
	 */
	private long total;

	/**
	 * The number of values this Counter recorded
	 */
	private long count;

	/**
	 * The last value recorded by this Counter
	 */
	private long last;

	/**
	 * The smallest value recorded by this Counter
	 */
	private long min;

	/**
	 * The largest value recorded by this Counter
	 */
	private long max;

	/**
	 * The name of this Counter
	 */
	private String name = ""; //$NON-NLS-1$

	/**
	 * Builds a new Counter
	 */
	public Counter() {
		super();
		reset();
	}

	/**
	 * Resets this Counter. All values recorded will be cleared.
	 */
	public void reset() {
		// Count, total and last start at zero, so a reset counter reads as empty.
		total = count = last = 0L;
		// Min starts at the highest long and max at the lowest, so the first setValue replaces
		// both. Until then min() and max() return these extremes.
		min = Long.MAX_VALUE;
		max = Long.MIN_VALUE;
	}

	/**
	 * Returns a String representation of this Counter.
	 * 
	 * @return the String representation
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Counter:"); //$NON-NLS-1$
		sb.append(" "); //$NON-NLS-1$
		sb.append("name="); //$NON-NLS-1$
		sb.append(name);
		sb.append(" "); //$NON-NLS-1$
		sb.append("total="); //$NON-NLS-1$
		sb.append(total);
		sb.append(" "); //$NON-NLS-1$
		sb.append("count="); //$NON-NLS-1$
		sb.append(count);
		sb.append(" "); //$NON-NLS-1$
		sb.append("last="); //$NON-NLS-1$
		sb.append(last);
		sb.append(" "); //$NON-NLS-1$
		sb.append("min="); //$NON-NLS-1$
		sb.append(min);
		sb.append(" "); //$NON-NLS-1$
		sb.append("max="); //$NON-NLS-1$
		sb.append(max);
		sb.append(" "); //$NON-NLS-1$
		sb.append("avg="); //$NON-NLS-1$
		sb.append(average());
		return sb.toString();
	}

	/**
	 * Returns the current average the values recorded by this Counter.
	 * 
	 * @return the current average of the values recorded by this Counter
	 */
	public long average() {
		// With no values this returns Long.MIN_VALUE instead of dividing by zero.
		if (count == 0)
			return Long.MIN_VALUE;
		// Integer division truncates: values 1 and 2 give total 3, count 2 and an average of 1.
		return (total / count);
	}

	/**
	 * Returns the total number of values recorded by this Counter.
	 * 
	 * @return the count of the values recorded by this Counter
	 */
	public long count() {
		return count;
	}

	/**
	 * Returns the smallest value recorded by this Counter.
	 * 
	 * @return the smallest value recorded by this Counter
	 */
	public long min() {
		return min;
	}

	/**
	 * Returns the largest value recorded by this Counter.
	 * 
	 * @return the largest value recorded by this Counter
	 */
	public long max() {
		return max;
	}

	/**
	 * Retrieves a floating average for the values recorded by this Counter.
	 * NOTE: This feature is not fully implemented yet.
	 * 
	 * @return the floating average of the values recorded by this Counter
	 */
	public long floatingAverage() {
		return 0L;
	}

	/**
	 * Retrieves a floating count for the values recorded by this Counter.
	 * NOTE: This feature is not fully implemented yet.
	 * 
	 * @return the floating count of the values recorded by this Counter
	 */
	public long floatingCount() {
		return 0L;
	}

	/**
	 * Retrieves the name of this Counter
	 * 
	 * @return the name of this Counter
	 */
	public String getName() {
		return name;
	}

	/**
	 * Retrieves the most recent value recorded by this Counter.
	 * 
	 * @return the most recent value recorded by this Counter
	 */
	public long last() {
		return last;
	}

	/**
	 * Sets the name of this Counter.
	 * 
	 * @param name
	 *            the name of this Counter
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Records a value in this Counter. The average and count will be updated
	 * accordingly.
	 * 
	 * @param value
	 *            the value to record
	 */
	public void setValue(long value) {
		// Each value updates last, total and count. Min and max change only on a strictly smaller
		// or larger value.
		last = value;
		total += last;
		count++;
		if (value < min)
			min = value;
		if (value > max)
			max = value;
	}

	/**
	 * Returns the sum of all values recorded by this Counter
	 * 
	 * @return the total of the values recorded by this Counter
	 */
	public long total() {
		return total;
	}
}
