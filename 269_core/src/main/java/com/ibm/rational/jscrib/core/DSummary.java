// JScrib, the report writer's document model (the program's own): a summary of the document's titles, to a level.
package com.ibm.rational.jscrib.core;

public class DSummary extends DTaggedContainer {
	private final int maxLevel;

	public DSummary(int maxLevel) {
		this.maxLevel = maxLevel;
	}

	public int getMaxLevel() {
		return maxLevel;
	}
}
