/*
 * Factory for the dictionary model objects. init prefers the factory already registered for the
 * package namespace URI in the global package registry. It builds a new instance only when none is
 * registered or the lookup throws. create maps an EClass to a new object by classifier ID, and the
 * typed create methods instantiate the implementation classes directly.
 */
package com.ibm.rational.testrt.model.dictionary.impl;

import com.ibm.rational.testrt.model.dictionary.Dictionary;
import com.ibm.rational.testrt.model.dictionary.DictionaryFactory;
import com.ibm.rational.testrt.model.dictionary.DictionaryPackage;
import com.ibm.rational.testrt.model.dictionary.DictionaryRange;
import com.ibm.rational.testrt.model.dictionary.DictionaryVariable;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class DictionaryFactoryImpl extends EFactoryImpl implements DictionaryFactory {
	public static DictionaryFactory init() {
		try {
			// Any exception from this lookup is logged rather than propagated, and control falls
			// through to a newly built factory.
			DictionaryFactory theDictionaryFactory = (DictionaryFactory)EPackage.Registry.INSTANCE.getEFactory(DictionaryPackage.eNS_URI);
			if (theDictionaryFactory != null) {
				return theDictionaryFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new DictionaryFactoryImpl();
	}

	public DictionaryFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		// Any classifier ID other than the three listed throws IllegalArgumentException with the
		// class name.
		switch (eClass.getClassifierID()) {
			case DictionaryPackage.DICTIONARY: return createDictionary();
			case DictionaryPackage.DICTIONARY_VARIABLE: return createDictionaryVariable();
			case DictionaryPackage.DICTIONARY_RANGE: return createDictionaryRange();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	public Dictionary createDictionary() {
		return new DictionaryImpl();
	}

	public DictionaryVariable createDictionaryVariable() {
		return new DictionaryVariableImpl();
	}

	public DictionaryRange createDictionaryRange() {
		return new DictionaryRangeImpl();
	}

	public DictionaryPackage getDictionaryPackage() {
		// Casts whatever package this factory is attached to, without checking its type.
		return (DictionaryPackage)getEPackage();
	}
}
