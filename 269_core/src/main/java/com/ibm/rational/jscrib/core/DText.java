// JScrib, the report writer's document model (the program's own): a run of text.
package com.ibm.rational.jscrib.core;

public class DText extends DItem {
	private String text;

	public DText() {
	}

	public DText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
