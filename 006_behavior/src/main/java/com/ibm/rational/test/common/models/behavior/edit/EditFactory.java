/*
 * Factory interface of the edit model; eINSTANCE comes from EditFactoryImpl.init(), which prefers
 * an already registered factory.
 */
package com.ibm.rational.test.common.models.behavior.edit;

import com.ibm.rational.test.common.models.behavior.edit.impl.EditFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * The factory of the edit model.
 */
public interface EditFactory extends EFactory {
	EditFactory eINSTANCE = EditFactoryImpl.init();

	EditPackage getEditPackage();
}
