/*
 * Model object holding one Integer type value, which may be null.
 */
package com.ibm.rational.testrt.model.testedvariable;

import org.eclipse.emf.ecore.EObject;

public interface EVComparator extends EObject {

	Integer getType();
	
	void setType(Integer value);

}
