/*
 * Declares the factory for the datatypes model; its shared instance comes from the
 * implementation's init lookup.
 */
package com.ibm.rational.testrt.model.datatypes;

import com.ibm.rational.testrt.model.datatypes.impl.DatatypesFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface DatatypesFactory extends EFactory {

    DatatypesFactory eINSTANCE = DatatypesFactoryImpl.init();

    DatatypesPackage getDatatypesPackage();

}
