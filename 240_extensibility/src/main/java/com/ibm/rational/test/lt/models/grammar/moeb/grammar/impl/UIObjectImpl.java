/*
 * Gives a grammar UI object typed access to its abstract flag, the object it inherits from, and
 * its attribute and action lists, each kept under a named feature through the inherited get, set
 * and list.
 */
package com.ibm.rational.test.lt.models.grammar.moeb.grammar.impl;

import com.ibm.rational.test.lt.models.grammar.moeb.grammar.Action;
import com.ibm.rational.test.lt.models.grammar.moeb.grammar.Attribute;
import com.ibm.rational.test.lt.models.grammar.moeb.grammar.UIObject;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class UIObjectImpl extends GrammarElementImpl implements UIObject {

	UIObjectImpl(EClass eClass) {
		super(eClass);
	}

	public boolean isIsAbstract() {
		// An unset or non-boolean value reads as false, since only Boolean.TRUE matches.
		return Boolean.TRUE.equals(get("isAbstract")); //$NON-NLS-1$
	}

	public void setIsAbstract(boolean value) {
		set("isAbstract", value); //$NON-NLS-1$
	}

	public UIObject getInherits() {
		return (UIObject) get("inherits"); //$NON-NLS-1$
	}

	public void setInherits(UIObject value) {
		set("inherits", value); //$NON-NLS-1$
	}

	public EList<Attribute> getAttributes() {
		return list("attributes"); //$NON-NLS-1$
	}

	public EList<Action> getActions() {
		return list("actions"); //$NON-NLS-1$
	}
}
