/*
 * Builds instances and converts match type strings for the vp package. init returns the factory
 * registered under the namespace URI, or a new one when none is registered or the lookup throws.
 * create, createFromString and convertToString dispatch on the classifier IDs that VpPackageImpl
 * assigned.
 */
package com.ibm.rational.test.lt.core.websocket.model.vp.impl;

import com.ibm.rational.test.lt.core.websocket.model.vp.VPMatchType;
import com.ibm.rational.test.lt.core.websocket.model.vp.VPResponseSize;
import com.ibm.rational.test.lt.core.websocket.model.vp.VpFactory;
import com.ibm.rational.test.lt.core.websocket.model.vp.VpPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class VpFactoryImpl extends EFactoryImpl implements VpFactory {

	public static VpFactory init() {
		try {
			// Reusing a registered factory keeps one factory per namespace instead of a second,
			// unregistered one.
			VpFactory theVpFactory = (VpFactory)EPackage.Registry.INSTANCE.getEFactory(VpPackage.eNS_URI);
			if (theVpFactory != null) {
				return theVpFactory;
			}
		}
		catch (Exception exception) {
			// A failing lookup is only logged; a new factory is still returned below.
			EcorePlugin.INSTANCE.log(exception);
		}
		return new VpFactoryImpl();
	}

	public VpFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			// Only VPResponseSize can be created; the enum ID or any other classifier ends in
			// IllegalArgumentException.
			case VpPackage.VP_RESPONSE_SIZE: return createVPResponseSize();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		switch (eDataType.getClassifierID()) {
			case VpPackage.VP_MATCH_TYPE: {
				// Parses by literal, e.g. "ATLEAST" gives ATLEAST; an unknown or null string makes
				// get return null, which turns into the exception below.
				VPMatchType result = VPMatchType.get(initialValue);
				if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				return result;
			}
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
			case VpPackage.VP_MATCH_TYPE:
				// An enum's toString is its constant name, which equals its literal here, so the
				// output parses back through createFromString.
				return instanceValue == null ? null : instanceValue.toString();
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public VPResponseSize createVPResponseSize() {
		return new VPResponseSizeImpl();
	}

	public VpPackage getVpPackage() {
		// VpPackageImpl hands VpFactory.eINSTANCE to its constructor, so this is that package.
		return (VpPackage)getEPackage();
	}
}
