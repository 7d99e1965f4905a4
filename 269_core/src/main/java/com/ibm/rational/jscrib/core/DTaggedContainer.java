// JScrib, the report writer's document model (the program's own): a container that links point at by its tag.
package com.ibm.rational.jscrib.core;

public class DTaggedContainer extends DItemContainer implements IDTaggedItem {
	private String tag;

	public DTaggedContainer() {
	}

	public DTaggedContainer(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
