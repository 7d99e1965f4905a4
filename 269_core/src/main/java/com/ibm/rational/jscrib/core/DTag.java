// JScrib, the report writer's document model (the program's own): a named place in a document that links point at.
package com.ibm.rational.jscrib.core;

public class DTag extends DItemContainer implements IDTaggedItem {
	private String tag;

	public DTag(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
