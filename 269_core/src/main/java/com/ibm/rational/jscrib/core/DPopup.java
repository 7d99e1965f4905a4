// JScrib, the report writer's document model (the program's own): items shown apart, when a popup link to its tag opens.
package com.ibm.rational.jscrib.core;

public class DPopup extends DTaggedContainer {
	public DPopup() {
	}

	public DPopup(String tag) {
		super(tag);
	}
}
