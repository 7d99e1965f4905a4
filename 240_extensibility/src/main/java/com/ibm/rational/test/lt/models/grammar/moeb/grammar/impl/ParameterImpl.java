/*
 * Exposes a grammar parameter's type as a typed property, reading and writing the "type" feature
 * through the generic get and set inherited from GrammarElementImpl.
 */
package com.ibm.rational.test.lt.models.grammar.moeb.grammar.impl;

import com.ibm.rational.test.lt.models.grammar.moeb.grammar.Parameter;
import com.ibm.rational.test.lt.models.grammar.moeb.grammar.Type;

import org.eclipse.emf.ecore.EClass;

public class ParameterImpl extends GrammarElementImpl implements Parameter {

	ParameterImpl(EClass eClass) {
		super(eClass);
	}

	public Type getType() {
		return (Type) get("type"); //$NON-NLS-1$
	}

	public void setType(Type value) {
		set("type", value); //$NON-NLS-1$
	}
}
