/*
 * A map entry from a String key to a list of Type objects.
 */
package com.ibm.rational.testrt.model.testasset;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface TypesMapEntry extends EObject {
	String getKey();

	void setKey(String value);

	EList<Type> getValue();

}
