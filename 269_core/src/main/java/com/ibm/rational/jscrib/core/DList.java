// JScrib, the report writer's document model (the program's own): a list of items, its type telling how they are marked.
package com.ibm.rational.jscrib.core;

public class DList extends DItemContainer {
	private final int type;

	public DList(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
