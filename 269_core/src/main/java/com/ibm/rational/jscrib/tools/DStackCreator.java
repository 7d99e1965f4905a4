// JScrib, the report writer's tools (the program's own): builds a document as a stack of open items;
// added items go into the item on top of the stack.
package com.ibm.rational.jscrib.tools;

import java.util.ArrayDeque;
import java.util.Deque;

import com.ibm.rational.jscrib.core.DItemContainer;
import com.ibm.rational.jscrib.core.IDItem;

public class DStackCreator {
	private final Deque<DItemContainer> stack = new ArrayDeque<DItemContainer>();

	/** Opens the item: what is added next goes into it. */
	public void push(DItemContainer item) {
		if (!stack.isEmpty()) {
			stack.peek().addChild(item);
		}
		stack.push(item);
	}

	public void add(IDItem item) {
		stack.peek().addChild(item);
	}

	public DItemContainer pop() {
		return stack.pop();
	}
}
