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

	/** Replaces the stops by the colours given, spread evenly from 0 to 1. */
	public void setGradient(int[] rgba) {
		GradientGenerator g = new GradientGenerator(rgba);
		setGradient(g.positions, g.colors);
	}

	public void setColorAt(int i, int rgba) {
		colors[i] = rgba;
	}

	/** Moves stop i to position k (between its neighbours). */
	public void setValueAt(int i, double k) {
		positions[i] = k;
	}

	/** Adds a stop of the colour at position k, among the stops in order. */
	public void insertColor(double k, int rgba) {
		int i = 0;
		while (i < positions.length && positions[i] <= k) {
			i++;
		}
		double[] p = new double[positions.length + 1];
		int[] c = new int[colors.length + 1];
		System.arraycopy(positions, 0, p, 0, i);
		System.arraycopy(colors, 0, c, 0, i);
		p[i] = k;
		c[i] = rgba;
		System.arraycopy(positions, i, p, i + 1, positions.length - i);
		System.arraycopy(colors, i, c, i + 1, colors.length - i);
		positions = p;
		colors = c;
	}

	public void removeColorAt(int i) {
		double[] p = new double[positions.length - 1];
		int[] c = new int[colors.length - 1];
		System.arraycopy(positions, 0, p, 0, i);
		System.arraycopy(colors, 0, c, 0, i);
		System.arraycopy(positions, i + 1, p, i, p.length - i);
		System.arraycopy(colors, i + 1, c, i, c.length - i);
		positions = p;
		colors = c;
	}

	/** Turns the gradient round: the stop at k goes to 1 - k. */
	public void invert() {
		int n = colors.length;
		double[] p = new double[n];
		int[] c = new int[n];
		for (int i = 0; i < n; i++) {
			p[i] = 1 - positions[n - 1 - i];
			c[i] = colors[n - 1 - i];
		}
		positions = p;
		colors = c;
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
