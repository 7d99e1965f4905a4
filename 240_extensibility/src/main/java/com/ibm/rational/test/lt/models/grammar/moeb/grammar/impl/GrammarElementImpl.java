package com.ibm.rational.test.lt.models.grammar.moeb.grammar.impl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

/** An element of a grammar, whose values are kept by feature name (as the model declares them). */
abstract class GrammarElementImpl extends DynamicEObjectImpl {

	GrammarElementImpl(EClass eClass) {
		super(eClass);
	}

	Object get(String feature) {
		return eGet(eClass().getEStructuralFeature(feature));
	}

	void set(String feature, Object value) {
		eSet(eClass().getEStructuralFeature(feature), value);
	}

	@SuppressWarnings("unchecked")
	<T> EList<T> list(String feature) {
		return (EList<T>) get(feature);
	}

	public String getId() {
		return (String) get("id"); //$NON-NLS-1$
	}

	public void setId(String value) {
		set("id", value); //$NON-NLS-1$
	}

	public String getDisplayedNameKey() {
		return (String) get("displayedNameKey"); //$NON-NLS-1$
	}

	public void setDisplayedNameKey(String value) {
		set("displayedNameKey", value); //$NON-NLS-1$
	}
}
