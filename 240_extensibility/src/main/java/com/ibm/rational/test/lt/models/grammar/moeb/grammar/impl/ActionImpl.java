/*
 * An action of a grammar object, held as a dynamic EMF object. Its parameters are the contained
 * "parameters" list, read by feature name.
 */
package com.ibm.rational.test.lt.models.grammar.moeb.grammar.impl;

import com.ibm.rational.test.lt.models.grammar.moeb.grammar.Action;
import com.ibm.rational.test.lt.models.grammar.moeb.grammar.Parameter;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class ActionImpl extends GrammarElementImpl implements Action {

	ActionImpl(EClass eClass) {
		super(eClass);
	}

	public EList<Parameter> getParameters() {
		return list("parameters"); //$NON-NLS-1$
	}
}
