/*
 * Creates instances of the XSD reference and catalog classes and converts the two enum types to
 * and from strings. Each entry point switches on the classifier ids declared in XsdPackage. The
 * static init prefers a factory already registered for the package namespace URI.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.xsd.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalog;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalogScope;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDPathKind;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDReference;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XsdFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XsdPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class XsdFactoryImpl extends EFactoryImpl implements XsdFactory {
	/**
	 * Never returns null: if the registry lookup fails, the error is logged and a new factory is
	 * returned. A new factory is also returned if no factory is registered.
	 */
	public static XsdFactory init() {
		try {
			// The URI is the same string as XsdPackage.eNS_URI, so registration and lookup use one
			// key.
			XsdFactory theXsdFactory = (XsdFactory)EPackage.Registry.INSTANCE.getEFactory("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xsd.ecore"); 
			if (theXsdFactory != null) {
				return theXsdFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new XsdFactoryImpl();
	}

	public XsdFactoryImpl() {
		super();
	}

	public EObject create(EClass eClass) {
		// Only classifier ids 0 and 1 are classes. The enum ids 2 and 3, or any other id, reach
		// the default branch and throw.
		switch (eClass.getClassifierID()) {
			case XsdPackage.XSD_REFERENCE: return createXSDReference();
			case XsdPackage.XSD_CATALOG: return createXSDCatalog();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	public Object createFromString(EDataType eDataType, String initialValue) {
		switch (eDataType.getClassifierID()) {
			case XsdPackage.XSD_PATH_KIND:
				return createXSDPathKindFromString(eDataType, initialValue);
			case XsdPackage.XSD_CATALOG_SCOPE:
				return createXSDCatalogScopeFromString(eDataType, initialValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
			case XsdPackage.XSD_PATH_KIND:
				return convertXSDPathKindToString(eDataType, instanceValue);
			case XsdPackage.XSD_CATALOG_SCOPE:
				return convertXSDCatalogScopeToString(eDataType, instanceValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * The new object has no container until it is added to a catalog's reference list.
	 */
	public XSDReference createXSDReference() {
		XSDReferenceImpl xsdReference = new XSDReferenceImpl();
		return xsdReference;
	}

	public XSDCatalog createXSDCatalog() {
		XSDCatalogImpl xsdCatalog = new XSDCatalogImpl();
		return xsdCatalog;
	}

	public XSDPathKind createXSDPathKindFromString(EDataType eDataType, String initialValue) {
		XSDPathKind result = XSDPathKind.get(initialValue);
		// An unknown text makes the lookup return null, which is reported here as an invalid value
		// for the named datatype instead of being returned.
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertXSDPathKindToString(EDataType eDataType, Object instanceValue) {
		// Null stays null, so writing an unset value yields no string. Otherwise the literal's
		// toString is used.
		return instanceValue == null ? null : instanceValue.toString();
	}

	public XSDCatalogScope createXSDCatalogScopeFromString(EDataType eDataType, String initialValue) {
		XSDCatalogScope result = XSDCatalogScope.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertXSDCatalogScopeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Returns the package this factory instance is attached to, while getPackage returns the
	 * static singleton.
	 */
	public XsdPackage getXsdPackage() {
		return (XsdPackage)getEPackage();
	}

	public static XsdPackage getPackage() {
		return XsdPackage.eINSTANCE;
	}

}
