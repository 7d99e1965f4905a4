// JScrib, the report writer's document model (the program's own): a link around items: its target is a tag (the item
// that it shows) or a command that the viewer hands on; the method tells how a popup target opens.
package com.ibm.rational.jscrib.core;

public class DLink extends DItemContainer implements IDLink {
	private String method;
	private String target;

	public DLink(String target) {
		this.target = target;
	}

	public DLink(String method, String target) {
		this.method = method;
		this.target = target;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public IDItem getLinkedItem() {
		return this;
	}

	public String getMethod() {
		return method;
	}
}
