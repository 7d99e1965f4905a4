// JScrib, the report writer's document model (the program's own): a block of items aligned one way.
package com.ibm.rational.jscrib.core;

public abstract class DAbstractParagraph extends DItemContainer {
	private int alignment;

	protected DAbstractParagraph(int alignment) {
		this.alignment = alignment;
	}

	/** @return the alignment flags: 1 left, 2 right, 4 centred (32 centred vertically) */
	public int getAlignment() {
		return alignment;
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	/** Adds the alignment flags. */
	public void addAlignment(int flags) {
		alignment |= flags;
	}
}
