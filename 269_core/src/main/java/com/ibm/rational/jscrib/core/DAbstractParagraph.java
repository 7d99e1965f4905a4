// JScrib, the report writer's document model (the program's own): a block of items aligned one way.
package com.ibm.rational.jscrib.core;

public abstract class DAbstractParagraph extends DItemContainer {
	private int align;

	protected DAbstractParagraph(int align) {
		this.align = align;
	}

	/** @return the alignment, as DAlignment's flags */
	public int getAlign() {
		return align;
	}

	public void setAlign(int align) {
		this.align = align;
	}
}
