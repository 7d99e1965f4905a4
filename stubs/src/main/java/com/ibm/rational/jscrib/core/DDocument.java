// Stand-in for the maker's JScrib charting library: a document, the root of the items that a
// viewer shows.
package com.ibm.rational.jscrib.core;

public class DDocument extends DItem {
	private int alignment;

	/** Aligns the document's items: 0 left, 1 centre, 2 right. */
	public void addAlignment(int alignment) {
		this.alignment = alignment;
	}

	public int getAlignment() {
		return alignment;
	}
}
