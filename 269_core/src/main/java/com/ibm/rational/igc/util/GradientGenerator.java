// IGC, the report writer's graphics utilities (the program's own): a colour gradient through stops at positions in [0,1].
package com.ibm.rational.igc.util;

public class GradientGenerator {
	private double[] positions;
	private int[] colors;

	/** Stops of the given colours (0xRRGGBBAA), spread evenly from 0 to 1. */
	public GradientGenerator(int... rgba) {
		double[] at = new double[rgba.length];
		for (int i = 0; i < rgba.length; i++) {
			at[i] = rgba.length == 1 ? 0 : i / (double) (rgba.length - 1);
		}
		setGradient(at, rgba);
	}

	/** Replaces the stops: positions[i] holds the colour rgba[i]; positions rise. */
	public void setGradient(double[] positions, int[] rgba) {
		this.positions = positions.clone();
		this.colors = rgba.clone();
	}

	public int size() {
		return colors.length;
	}

	public int getColorAt(int i) {
		return colors[i];
	}

	public double getValueAt(int i) {
		return positions[i];
	}

	/** @return the colour at k: the nearest stop's outside the stops, else mixed between the two around k */
	public int getRGBA(double k) {
		if (colors.length == 0) return 0;
		if (k <= positions[0]) return colors[0];
		for (int i = 1; i < colors.length; i++) {
			if (k <= positions[i]) {
				double f = (k - positions[i - 1]) / (positions[i] - positions[i - 1]);
				int c = 0;
				for (int shift = 0; shift < 32; shift += 8) {
					int a = (colors[i - 1] >>> shift) & 0xFF, b = (colors[i] >>> shift) & 0xFF;
					c |= ((int) Math.round(a + f * (b - a)) & 0xFF) << shift;
				}
				return c;
			}
		}
		return colors[colors.length - 1];
	}
}
