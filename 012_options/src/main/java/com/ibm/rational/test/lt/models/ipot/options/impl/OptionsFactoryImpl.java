/*
 * Creates the objects of the IPOT options model and converts DetailLevel values to and from text.
 * create switches on the classifier ID to one of three creators, each returning a new instance.
 * createFromString and convertToString handle DetailLevel themselves and pass every other data
 * type to EFactoryImpl. init prefers a factory already registered for the options namespace URI.
 */
package com.ibm.rational.test.lt.models.ipot.options.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

import com.ibm.rational.test.lt.models.ipot.options.DetailLevel;
import com.ibm.rational.test.lt.models.ipot.options.IPOTOptions;
import com.ibm.rational.test.lt.models.ipot.options.OptionsFactory;
import com.ibm.rational.test.lt.models.ipot.options.OptionsPackage;
import com.ibm.rational.test.lt.models.ipot.options.ResourceLocation;
import com.ibm.rational.test.lt.models.ipot.options.ResponseTimeBreakdown;

/**
 * Creates the objects of the IPOT options model, and detail levels from their literals.
 */
public class OptionsFactoryImpl extends EFactoryImpl implements OptionsFactory {

	public static OptionsFactory init() {
		// Uses the factory registered under the options namespace URI. If there is none, or it is
		// not an OptionsFactory, a new OptionsFactoryImpl is built.
		EFactory registered = EPackage.Registry.INSTANCE.getEFactory("http:///com/ibm/rational/test/lt/models/ipot/options.ecore"); //$NON-NLS-1$
		return registered instanceof OptionsFactory ? (OptionsFactory) registered : new OptionsFactoryImpl();
	}

	public EObject create(EClass eClass) {
		// Dispatch uses the classifier ID alone. Any ID other than the three below throws
		// IllegalArgumentException naming the class.
		switch (eClass.getClassifierID()) {
		case OptionsPackage.IPOT_OPTIONS:
			return createIPOTOptions();
		case OptionsPackage.RESOURCE_LOCATION:
			return createResourceLocation();
		case OptionsPackage.RESPONSE_TIME_BREAKDOWN:
			return createResponseTimeBreakdown();
		default:
			throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public Object createFromString(EDataType eDataType, String initialValue) {
		// DetailLevel literals are parsed by DetailLevel.get, and all other data types use
		// EFactoryImpl's default conversion.
		if (eDataType.getClassifierID() == OptionsPackage.DETAIL_LEVEL)
			return DetailLevel.get(initialValue);
		return super.createFromString(eDataType, initialValue);
	}

	public String convertToString(EDataType eDataType, Object instanceValue) {
		if (eDataType.getClassifierID() == OptionsPackage.DETAIL_LEVEL)
			return instanceValue == null ? null : instanceValue.toString();
		return super.convertToString(eDataType, instanceValue);
	}

	public IPOTOptions createIPOTOptions() {
		return new IPOTOptionsImpl();
	}

	public ResourceLocation createResourceLocation() {
		return new ResourceLocationImpl();
	}

	public ResponseTimeBreakdown createResponseTimeBreakdown() {
		return new ResponseTimeBreakdownImpl();
	}

	public OptionsPackage getOptionsPackage() {
		// The cast holds only while this factory's package is the options package.
		return (OptionsPackage) getEPackage();
	}
}
