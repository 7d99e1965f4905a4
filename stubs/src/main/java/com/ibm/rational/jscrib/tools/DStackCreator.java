// Stand-in for the maker's JScrib charting library: builds a document as a stack of open items;
// added items go into the item on top of the stack.
package com.ibm.rational.jscrib.tools;

import java.util.ArrayDeque;
import java.util.Deque;

import com.ibm.rational.jscrib.core.DItem;

public class DStackCreator {
	private final Deque<DItem> stack = new ArrayDeque<DItem>();

	/** Opens the item: what is added next goes into it. */
	public void push(DItem item) {
		if (!stack.isEmpty()) {
			stack.peek().addChild(item);
		}
		stack.push(item);
	}

	public void add(DItem item) {
		stack.peek().addChild(item);
	}

	public DItem pop() {
		return stack.pop();
	}
}
