package com.ibm.rational.test.lt.models.grammar.moeb.grammar;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** An object (class of user interface element) of a grammar: its attributes and actions, and the object it inherits. */
public interface UIObject extends EObject {

	String getId();

	void setId(String value);

	String getDisplayedNameKey();

	void setDisplayedNameKey(String value);

	boolean isIsAbstract();

	void setIsAbstract(boolean value);

	UIObject getInherits();

	void setInherits(UIObject value);

	EList<Attribute> getAttributes();

	EList<Action> getActions();
}
