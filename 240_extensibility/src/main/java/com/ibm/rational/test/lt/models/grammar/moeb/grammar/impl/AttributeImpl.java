/*
 * An attribute of a grammar object, held as a dynamic EMF object; its native type, priority and
 * types are read and written by feature name.
 */
package com.ibm.rational.test.lt.models.grammar.moeb.grammar.impl;

import com.ibm.rational.test.lt.models.grammar.moeb.grammar.Attribute;
import com.ibm.rational.test.lt.models.grammar.moeb.grammar.Type;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class AttributeImpl extends GrammarElementImpl implements Attribute {

	AttributeImpl(EClass eClass) {
		super(eClass);
	}

	public String getNativeType() {
		return (String) get("nativeType"); //$NON-NLS-1$
	}

	public void setNativeType(String value) {
		set("nativeType", value); //$NON-NLS-1$
	}

	/**
	 * An unset priority reads as the int default, 0.
	 */
	public int getPriority() {
		return (Integer) get("priority"); //$NON-NLS-1$
	}

	public void setPriority(int value) {
		set("priority", value); //$NON-NLS-1$
	}

	/**
	 * The feature is not unique, so one type may appear twice in the list.
	 */
	public EList<Type> getTypes() {
		return list("types"); //$NON-NLS-1$
	}
}
