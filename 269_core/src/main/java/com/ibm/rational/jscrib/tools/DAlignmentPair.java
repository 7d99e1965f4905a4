// JScrib, the report writer (the program's own): an alignment on two axes (as DParagraph's
// flags): the primary one places an item, the secondary one aligns its content.
package com.ibm.rational.jscrib.tools;

public class DAlignmentPair {
	private final int primary;
	private final int secondary;

	public DAlignmentPair(int primary, int secondary) {
		this.primary = primary;
		this.secondary = secondary;
	}

	public int getPrimaryAlignment() {
		return primary;
	}

	public int getSecondaryAlignment() {
		return secondary;
	}
}
