// JScrib, the report writer's document model (the program's own): a section of a document, with its header and footer.
package com.ibm.rational.jscrib.core;

public class DSection extends DTaggedContainer {
	private DHeader header;
	private DFooter footer;

	public DSection() {
	}

	public DSection(String tag) {
		super(tag);
	}

	public DHeader getHeader() {
		return header;
	}

	public void setHeader(DHeader header) {
		this.header = header;
		if (header != null) {
			header.setParent(this);
		}
	}

	public DFooter getFooter() {
		return footer;
	}

	public void setFooter(DFooter footer) {
		this.footer = footer;
		if (footer != null) {
			footer.setParent(this);
		}
	}
}
