// JScrib, the report writer's document model (the program's own): a point of a curve that is a link:
// clicking it activates its target.
package com.ibm.rational.jscrib.core;

public class DPointLink extends DPoint implements IDLink {
	private final String target;

	public DPointLink(String target) {
		this.target = target;
	}

	public String getTarget() {
		return target;
	}

	public IDItem getLinkedItem() {
		return this;
	}
}
