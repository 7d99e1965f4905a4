/*
 * Creation entry point for the five concrete classes of the variables model; the abstract
 * CBVarCommon has no create method.
 */
package com.ibm.rational.test.common.models.behavior.variables;

import com.ibm.rational.test.common.models.behavior.variables.impl.VariablesFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * The factory of the variables model.
 */
public interface VariablesFactory extends EFactory {
	/**
	 * Set by VariablesFactoryImpl.init when this interface is first initialized, which reuses a
	 * registered factory if one exists.
	 */
	VariablesFactory eINSTANCE = VariablesFactoryImpl.init();

	CBVar createCBVar();

	CBVarArray createCBVarArray();

	CBVarSet createCBVarSet();

	CBVarContainer createCBVarContainer();

	CBVarInit createCBVarInit();

	VariablesPackage getVariablesPackage();
}
