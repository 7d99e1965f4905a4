// JScrib, the report writer's document model (the program's own): a title of a level (1 the highest).
package com.ibm.rational.jscrib.core;

public class DTitle extends DTaggedContainer {
	private final int level;

	public DTitle(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}
}
