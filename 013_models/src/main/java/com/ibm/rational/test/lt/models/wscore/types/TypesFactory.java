/*
 * Factory contract for the types package, with eINSTANCE fixed by the implementation's init
 * lookup.
 */
package com.ibm.rational.test.lt.models.wscore.types;

import com.ibm.rational.test.lt.models.wscore.types.impl.TypesFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface TypesFactory extends EFactory {
	TypesFactory eINSTANCE = TypesFactoryImpl.init();
	TypesPackage getTypesPackage();
}
