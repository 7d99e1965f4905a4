package com.ibm.rational.test.lt.models.grammar.moeb.grammar;

import org.eclipse.emf.ecore.EObject;

/** A parameter of an action, of a type. */
public interface Parameter extends EObject {

	String getId();

	void setId(String value);

	String getDisplayedNameKey();

	void setDisplayedNameKey(String value);

	Type getType();

	void setType(Type value);
}
