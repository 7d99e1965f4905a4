/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: several snap helpers, in their order.
 */
package org.eclipse.gef;

public class CompoundSnapToHelper extends SnapToHelper {

	private final SnapToHelper[] delegates;

	public CompoundSnapToHelper(SnapToHelper[] delegates) {
		this.delegates = delegates;
	}

	public SnapToHelper[] getDelegates() {
		return delegates;
	}
}
