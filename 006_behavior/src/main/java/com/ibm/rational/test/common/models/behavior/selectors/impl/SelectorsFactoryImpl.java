/*
 * Creates the selectors model's objects. The registry-aware init supplies the shared factory, and
 * create maps a metaclass to its constructor by classifier ID. The model defines no data types, so
 * both string conversions reject every data type.
 */
package com.ibm.rational.test.common.models.behavior.selectors.impl;

import com.ibm.rational.test.common.models.behavior.selectors.SelectorsFactory;
import com.ibm.rational.test.common.models.behavior.selectors.SelectorsPackage;
import com.ibm.rational.test.common.models.behavior.selectors.CBRandomSelector;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class SelectorsFactoryImpl extends EFactoryImpl implements SelectorsFactory {

	/**
	 * Returns the factory registered under the namespace URI when there is one; a lookup failure
	 * is logged and, like an empty registry, yields a new factory.
	 */
	public static SelectorsFactory init() {
		try {
			SelectorsFactory theFactory = (SelectorsFactory) EPackage.Registry.INSTANCE.getEFactory(SelectorsPackage.eNS_URI);
			if (theFactory != null)
				return theFactory;
		} catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new SelectorsFactoryImpl();
	}

	public SelectorsFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		// Only the random selector's classifier ID builds an object; any other ID throws.
		switch (eClass.getClassifierID()) {
			case SelectorsPackage.CB_RANDOM_SELECTOR: return createCBRandomSelector();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		// The switch has only a default branch, so every data type throws here, and likewise in
		// convertToString.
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

	public CBRandomSelector createCBRandomSelector() {
		CBRandomSelectorImpl o = new CBRandomSelectorImpl();
		return o;
	}

	public SelectorsPackage getSelectorsPackage() {
		// The cast assumes this factory's package is the selectors package, as set up by
		// SelectorsPackageImpl's constructor.
		return (SelectorsPackage) getEPackage();
	}
}
