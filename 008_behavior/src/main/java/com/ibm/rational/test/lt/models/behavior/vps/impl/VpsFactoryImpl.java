/*
 * Creates the objects and converts the data values of the verification point model for EMF: init
 * returns the factory registered for the package namespace, create maps a class to its create
 * method, and createFromString and convertToString handle one data type, VPContentConditions. Any
 * other class or data type makes these methods throw IllegalArgumentException.
 */
package com.ibm.rational.test.lt.models.behavior.vps.impl;

import com.ibm.rational.test.lt.models.behavior.vps.VPContent;
import com.ibm.rational.test.lt.models.behavior.vps.VPContentConditions;
import com.ibm.rational.test.lt.models.behavior.vps.VPContentProxy;
import com.ibm.rational.test.lt.models.behavior.vps.VPString;
import com.ibm.rational.test.lt.models.behavior.vps.VPStringProxy;
import com.ibm.rational.test.lt.models.behavior.vps.VpsFactory;
import com.ibm.rational.test.lt.models.behavior.vps.VpsPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * The factory of the verification point model.
 */
public class VpsFactoryImpl extends EFactoryImpl implements VpsFactory {

	public static VpsFactory init() {
		// The registry holds the factory in use for the namespace URI, so that one is preferred
		// over a new instance.
		VpsFactory theVpsFactory = (VpsFactory) EPackage.Registry.INSTANCE.getEFactory(VpsPackage.eNS_URI);
		if (theVpsFactory != null)
			return theVpsFactory;
		return new VpsFactoryImpl();
	}

	public VpsFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		// Dispatches on the classifier id that the package gives each class; for example the id
		// VP_STRING_PROXY yields a new VPStringProxyImpl.
		switch (eClass.getClassifierID()) {
			case VpsPackage.VP_STRING: return createVPString();
			case VpsPackage.VP_CONTENT: return createVPContent();
			case VpsPackage.VP_STRING_PROXY: return createVPStringProxy();
			case VpsPackage.VP_CONTENT_PROXY: return createVPContentProxy();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		if (eDataType.getClassifierID() == VpsPackage.VP_CONTENT_CONDITIONS) {
			// Looks the text up among the enum's literals; an unknown text gives null, which is
			// turned into an exception below.
			VPContentConditions result = VPContentConditions.get(initialValue);
			if (result == null)
				throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return result;
		}
		throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		if (eDataType.getClassifierID() == VpsPackage.VP_CONTENT_CONDITIONS)
			return instanceValue == null ? null : instanceValue.toString();
		throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public VPString createVPString() {
		return new VPStringImpl();
	}

	public VPContent createVPContent() {
		return new VPContentImpl();
	}

	public VPStringProxy createVPStringProxy() {
		return new VPStringProxyImpl();
	}

	public VPContentProxy createVPContentProxy() {
		return new VPContentProxyImpl();
	}

	public VpsPackage getVpsPackage() {
		// The package this factory was made for, cast to the verification point package.
		return (VpsPackage) getEPackage();
	}
}
