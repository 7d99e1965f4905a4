// JScrib, the report writer's document model (the program's own): a cell holding only a text, aligned as a paragraph.
package com.ibm.rational.jscrib.core;

public class DCellText extends DCell {
	private String text;
	private int align = 1;

	public DCellText(String text) {
		this.text = text;
	}

	public DCellText(String text, int align) {
		this.text = text;
		this.align = align;
	}

	public DCellText(String text, int colSpan, int rowSpan) {
		super(colSpan, rowSpan);
		this.text = text;
	}

	public DCellText(String text, int colSpan, int rowSpan, int align) {
		this(text, colSpan, rowSpan);
		this.align = align;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getAlignment() {
		return align;
	}

	public void setAlignment(int align) {
		this.align = align;
	}
}
