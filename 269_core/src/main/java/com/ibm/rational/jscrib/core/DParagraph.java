// JScrib, the report writer's document model (the program's own): a paragraph of items.
package com.ibm.rational.jscrib.core;

public class DParagraph extends DAbstractParagraph {
	public DParagraph() {
		this(1);
	}

	public DParagraph(int align) {
		super(align);
	}
}
