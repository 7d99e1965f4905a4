// JScrib, the report writer's document model (the program's own): a document, the root of the
// items that a viewer shows; the documents read from one file are chained.
package com.ibm.rational.jscrib.core;

public class DDocument extends DAbstractParagraph implements IDDocument {
	private String tag;
	private String title;

	public DDocument() {
		super(1);
	}

	public DDocument(String tag, String title) {
		super(1);
		this.tag = tag;
		this.title = title;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
