// JScrib, the report writer's document model (the program's own): the base of the items of a
// document (a tree of items, each with its properties and style).
package com.ibm.rational.jscrib.core;

public class DItem implements IDItem {
	private final DProperties properties = new DProperties();
	private DItemContainer parent;
	private IDItem next;
	private IDStyle style;
	private String name;

	public DItemContainer getParent() {
		return parent;
	}

	public void setParent(DItemContainer parent) {
		this.parent = parent;
	}

	public IDItem getNext() {
		return next;
	}

	public void setNext(IDItem next) {
		this.next = next;
	}

	public DProperties getProperties() {
		return properties;
	}

	public IDStyle getStyle() {
		return style;
	}

	public void setStyle(IDStyle style) {
		this.style = style;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** @return the document holding the item, null when it is in none */
	public DDocument getDocument() {
		IDItem i = this;
		while (i != null && !(i instanceof DDocument)) {
			i = i.getParent();
		}
		return (DDocument) i;
	}
}
