package com.ibm.rational.test.lt.core.moeb.grammar.elements;

import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebElement;

/** Tells whether an element's kind is a grammar's object type or one of the types that it extends. */
public interface ITypeHierarchySolver {

	public boolean isCompatibleWith(IMoebElement element, String type);
}
