/*
 * A grammar of UI objects, held as a dynamic EMF object whose features are reached by name: a
 * contained objects list, a framework string and a parent grammar.
 */
package com.ibm.rational.test.lt.models.grammar.moeb.grammar.impl;

import com.ibm.rational.test.lt.models.grammar.moeb.grammar.Grammar;
import com.ibm.rational.test.lt.models.grammar.moeb.grammar.UIObject;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class GrammarImpl extends GrammarElementImpl implements Grammar {

	GrammarImpl(EClass eClass) {
		super(eClass);
	}

	public EList<UIObject> getObjects() {
		return list("objects"); //$NON-NLS-1$
	}

	public String getFramework() {
		return (String) get("framework"); //$NON-NLS-1$
	}

	public void setFramework(String value) {
		set("framework", value); //$NON-NLS-1$
	}

	/**
	 * Null when no parent is set; the parent is referred to, not owned.
	 */
	public Grammar getParrentGrammar() {
		return (Grammar) get("parrentGrammar"); //$NON-NLS-1$
	}

	public void setParrentGrammar(Grammar value) {
		set("parrentGrammar", value); //$NON-NLS-1$
	}
}
