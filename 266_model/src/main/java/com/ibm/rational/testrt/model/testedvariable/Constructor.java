/*
 * Model object pairing a method Symbol with an EList of TestedVariable parameters.
 */
package com.ibm.rational.testrt.model.testedvariable;

import com.ibm.rational.testrt.model.testasset.Symbol;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Constructor extends EObject {

	Symbol getMethod();
	
	void setMethod(Symbol value);
	
	EList<TestedVariable> getParameters();

}
