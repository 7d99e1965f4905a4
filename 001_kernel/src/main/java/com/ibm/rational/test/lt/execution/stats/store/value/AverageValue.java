/*
 * Holds the count, sum, least and greatest of an interval's measures, and derives their average
 * from the sum and the count.
 */
package com.ibm.rational.test.lt.execution.stats.store.value;

/**
 * The measures of an interval: how many, their sum, least and greatest.
 */
public class AverageValue extends Value {
	private final long count;
	private final long sum;
	private final long min;
	private final long max;

	public AverageValue(long count, long sum, long min, long max) {
		this.count = count;
		this.sum = sum;
		this.min = min;
		this.max = max;
	}

	public long getCount() {
		return count;
	}

	public long getSum() {
		return sum;
	}

	public long getMin() {
		return min;
	}

	public long getMax() {
		return max;
	}

	public double getAverage() {
		// A count of zero gives 0 rather than dividing by zero; a count of 4 and a sum of 10 give
		// 2.5.
		return count == 0 ? 0 : (double) sum / count;
	}

	@Override
	public char getKind() {
		return 'A';
	}

	@Override
	public String valueString() {
		// The fields in constructor order, joined by '/': count 3, sum 12, min 2 and max 6 give
		// "3/12/2/6".
		return count + "/" + sum + "/" + min + "/" + max; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
