package com.ibm.rational.test.lt.models.grammar.moeb.grammar;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** A grammar of user interface objects (a framework's), which may extend a parent grammar. */
public interface Grammar extends EObject {

	EList<UIObject> getObjects();

	String getFramework();

	void setFramework(String value);

	Grammar getParrentGrammar();

	void setParrentGrammar(Grammar value);
}
