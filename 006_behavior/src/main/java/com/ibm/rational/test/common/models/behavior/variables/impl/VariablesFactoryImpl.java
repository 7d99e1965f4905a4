/*
 * Builds instances of the variables model. init supplies the singleton behind
 * VariablesFactory.eINSTANCE, create maps a metaclass to its Impl class by classifier ID, and each
 * typed create method returns a new Impl object. The package has no data types of its own, so the
 * string conversion methods only throw.
 */
package com.ibm.rational.test.common.models.behavior.variables.impl;

import com.ibm.rational.test.common.models.behavior.variables.VariablesFactory;
import com.ibm.rational.test.common.models.behavior.variables.VariablesPackage;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.CBVarArray;
import com.ibm.rational.test.common.models.behavior.variables.CBVarContainer;
import com.ibm.rational.test.common.models.behavior.variables.CBVarInit;
import com.ibm.rational.test.common.models.behavior.variables.CBVarSet;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class VariablesFactoryImpl extends EFactoryImpl implements VariablesFactory {

	public static VariablesFactory init() {
		// Prefers a factory that the package registry already knows for eNS_URI; a failed lookup
		// is logged and, like a missing entry, leads to a new factory.
		try {
			VariablesFactory theFactory = (VariablesFactory) EPackage.Registry.INSTANCE.getEFactory(VariablesPackage.eNS_URI);
			if (theFactory != null)
				return theFactory;
		} catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new VariablesFactoryImpl();
	}

	public VariablesFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		// Example: an EClass with classifier ID 2 yields a CBVarArrayImpl, while ID 0, the
		// abstract CBVarCommon, falls to the default case and throws.
		switch (eClass.getClassifierID()) {
			case VariablesPackage.CB_VAR: return createCBVar();
			case VariablesPackage.CB_VAR_ARRAY: return createCBVarArray();
			case VariablesPackage.CB_VAR_SET: return createCBVarSet();
			case VariablesPackage.CB_VAR_CONTAINER: return createCBVarContainer();
			case VariablesPackage.CB_VAR_INIT: return createCBVarInit();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		// No data type has a case here, so every call ends in the exception.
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

	public CBVar createCBVar() {
		CBVarImpl o = new CBVarImpl();
		return o;
	}

	public CBVarArray createCBVarArray() {
		CBVarArrayImpl o = new CBVarArrayImpl();
		return o;
	}

	public CBVarSet createCBVarSet() {
		CBVarSetImpl o = new CBVarSetImpl();
		return o;
	}

	public CBVarContainer createCBVarContainer() {
		CBVarContainerImpl o = new CBVarContainerImpl();
		return o;
	}

	public CBVarInit createCBVarInit() {
		CBVarInitImpl o = new CBVarInitImpl();
		return o;
	}

	public VariablesPackage getVariablesPackage() {
		// The package constructor hands this factory to EPackageImpl, and this casts back the
		// package the factory belongs to.
		return (VariablesPackage) getEPackage();
	}
}
