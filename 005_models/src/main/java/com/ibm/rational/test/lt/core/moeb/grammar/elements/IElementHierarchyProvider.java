package com.ibm.rational.test.lt.core.moeb.grammar.elements;

import java.io.InputStream;

/** Reads an element hierarchy that a recorder captured, and finds in it the element of an action. */
public interface IElementHierarchyProvider {

	/**
	 * @param hierarchy the captured hierarchy, as the recorder stores it
	 * @param target the recorded action, or a recorded reference of an element
	 * @return the hierarchy and the target's element in it (null when it isn't found)
	 */
	public MoebElementHierarchy getElementHierarchy(InputStream hierarchy, Object target);
}
