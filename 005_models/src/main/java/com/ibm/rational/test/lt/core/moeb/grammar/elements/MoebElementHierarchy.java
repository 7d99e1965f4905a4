package com.ibm.rational.test.lt.core.moeb.grammar.elements;

import com.ibm.rational.test.lt.models.behavior.moeb.elements.MoebContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.MoebElement;

/** An element hierarchy read from a recording: its root and the element that an action targets. */
public class MoebElementHierarchy {

	private final MoebContainer root;
	private final MoebElement element;

	public MoebElementHierarchy(MoebContainer root, MoebElement element) {
		this.root = root;
		this.element = element;
	}

	public MoebContainer getRoot() {
		return root;
	}

	public MoebElement getElement() {
		return element;
	}
}
