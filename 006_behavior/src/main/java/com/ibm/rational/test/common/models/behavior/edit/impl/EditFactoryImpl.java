/*
 * Factory for the edit model, which has no instantiable classes and no data types, so every create
 * or conversion call throws. init() returns the factory registered under the edit namespace URI
 * when there is one, and otherwise builds a new one.
 */
package com.ibm.rational.test.common.models.behavior.edit.impl;

import com.ibm.rational.test.common.models.behavior.edit.EditFactory;
import com.ibm.rational.test.common.models.behavior.edit.EditPackage;


import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class EditFactoryImpl extends EFactoryImpl implements EditFactory {

	public static EditFactory init() {
		// A failure in the registry lookup is logged and falls through to a new factory instead of
		// propagating.
		try {
			EditFactory theFactory = (EditFactory) EPackage.Registry.INSTANCE.getEFactory(EditPackage.eNS_URI);
			if (theFactory != null)
				return theFactory;
		} catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new EditFactoryImpl();
	}

	public EditFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		// Only the default branch exists because both edit classes are abstract interfaces; any
		// class passed in causes an IllegalArgumentException that names it.
		switch (eClass.getClassifierID()) {
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		// No data types exist in this model, so both conversion methods reject every type in the
		// same way.
		switch (eDataType.getClassifierID()) {
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	public EditPackage getEditPackage() {
		return (EditPackage) getEPackage();
	}
}
