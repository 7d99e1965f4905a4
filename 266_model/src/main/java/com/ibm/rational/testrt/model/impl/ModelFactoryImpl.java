/*
 * Factory for the base model package. init returns the factory registered for the package
 * namespace URI, or a new instance if none is found, and create builds objects only for the
 * EObjectWithID class.
 */
package com.ibm.rational.testrt.model.impl;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.ModelFactory;
import com.ibm.rational.testrt.model.ModelPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class ModelFactoryImpl extends EFactoryImpl implements ModelFactory {
	public static ModelFactory init() {
		try {
			ModelFactory theModelFactory = (ModelFactory)EPackage.Registry.INSTANCE.getEFactory(ModelPackage.eNS_URI);
			if (theModelFactory != null) {
				return theModelFactory;
			}
		}
		catch (Exception exception) {
			// A registry failure is logged and not rethrown, so init still returns a usable
			// factory, though one that is not registered.
			EcorePlugin.INSTANCE.log(exception);
		}
		return new ModelFactoryImpl();
	}

	public ModelFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case ModelPackage.EOBJECT_WITH_ID: return createEObjectWithID();
			default:
				// Any classifier other than EObjectWithID is rejected, and the message names the
				// class.
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	public EObjectWithID createEObjectWithID() {
		return new EObjectWithIDImpl();
	}

	public ModelPackage getModelPackage() {
		return (ModelPackage)getEPackage();
	}
}
