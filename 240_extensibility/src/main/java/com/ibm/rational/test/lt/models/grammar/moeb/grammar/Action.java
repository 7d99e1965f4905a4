package com.ibm.rational.test.lt.models.grammar.moeb.grammar;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** An action on an object, with its parameters. */
public interface Action extends EObject {

	String getId();

	void setId(String value);

	String getDisplayedNameKey();

	void setDisplayedNameKey(String value);

	EList<Parameter> getParameters();
}
