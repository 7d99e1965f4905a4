// JScrib, the report writer's document model (the program's own): a curve that is a link: clicking it
// activates its target.
package com.ibm.rational.jscrib.core;

public class DCurveLink extends DCurve implements IDLink {
	private final String target;

	public DCurveLink(String target) {
		this.target = target;
	}

	public String getTarget() {
		return target;
	}

	public IDItem getLinkedItem() {
		return this;
	}
}
