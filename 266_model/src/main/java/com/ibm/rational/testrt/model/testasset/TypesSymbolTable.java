/*
 * Maps String keys to lists of Type, giving a lookup of types by key.
 */
package com.ibm.rational.testrt.model.testasset;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;

public interface TypesSymbolTable extends EObject
{
	EMap<String, EList<Type>> getTypes();

}
