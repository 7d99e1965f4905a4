package com.ibm.rational.test.lt.execution.results.view.data;

/**
 * Shows the values below its maximum, above its minimum or equal to its value: the one of the
 * three that is set (the others are negative infinity).
 */
public class YRangeFilter extends DataFilter {
	private double yMin = Double.NEGATIVE_INFINITY;
	private double yMax = Double.NEGATIVE_INFINITY;
	private double yEqual = Double.NEGATIVE_INFINITY;

	public double getYMin() {
		return yMin;
	}

	public void setYMin(double yMin) {
		this.yMin = yMin;
	}

	public double getYMax() {
		return yMax;
	}

	public void setYMax(double yMax) {
		this.yMax = yMax;
	}

	public double getYEqual() {
		return yEqual;
	}

	public void setYEqual(double yEqual) {
		this.yEqual = yEqual;
	}
}
