package com.ibm.rational.wvcm.ri.srvc;


/** Helpers shared by the service side. */
public final class SrvcUtils {

	private SrvcUtils() {
	}

	/**
	 * The progress, in percent, when item <code>index</code> of <code>count</code> is done, the
	 * items taking the range from <code>from</code> to <code>to</code> linearly; never over
	 * <code>max</code>.
	 */
	public static int LP(int max, int index, int count, int from, int to) {
		int percent = count <= 0 ? to : from + (to - from) * (index + 1) / count;
		return Math.min(max, percent);
	}
}
