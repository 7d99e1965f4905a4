// JScrib, the report writer's document model (the program's own): a document, the root of the items that a viewer shows;
// the documents read from one file are chained.
package com.ibm.rational.jscrib.core;

public class DDocument extends DTaggedContainer implements IDDocument {
	private String title;
	private int alignment;

	public DDocument() {
	}

	public DDocument(String tag, String title) {
		super(tag);
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** Aligns the document's items: 0 left, 1 centre, 2 right. */
	public void addAlignment(int alignment) {
		this.alignment = alignment;
	}

	public int getAlignment() {
		return alignment;
	}
}
