/*
 * Walks an element tree depth-first, calling one visitor on each element before its children,
 * which are taken in the order their container gives.
 */
package com.ibm.rational.test.lt.core.moeb.grammar.elements;

import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebElement;

/** Visits an element and every element below it, parents before their children. */
public class HierarchyVisitorHelper {

	public interface IHierarchyVisitor {
		public void visit(IMoebElement element);
	}

	/**
	 * Recursion depth equals the tree's depth.
	 */
	public void accept(IMoebElement element, IHierarchyVisitor visitor) {
		visitor.visit(element);
		if (element instanceof IMoebContainer) {
			for (IMoebElement child : ((IMoebContainer) element).getChildren())
				accept(child, visitor);
		}
	}
}
