/*
 * Converts the types package's eight data types to and from strings, dispatching on each data
 * type's classifier ID to a typed helper. Most helpers hand the work to EMF's default conversion
 * and cast the result to the Java class the data type stands for. The tree-element array and byte
 * array helpers throw instead. Because the package declares no classes, object creation rejects
 * every EClass. The single instance comes from init, which prefers a factory already registered
 * under the package's namespace URI.
 */
package com.ibm.rational.test.lt.models.wscore.types.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.TreeElement;
import com.ibm.rational.test.lt.models.wscore.types.TypesFactory;
import com.ibm.rational.test.lt.models.wscore.types.TypesPackage;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TypesFactoryImpl extends EFactoryImpl implements TypesFactory {
	/**
	 * Returns the factory registered for the package namespace if one exists, else a fresh
	 * instance; a failing registry lookup is logged and also falls through to a fresh instance
	 * rather than propagating.
	 */
	public static TypesFactory init() {
		try {
			TypesFactory theTypesFactory = (TypesFactory) EPackage.Registry.INSTANCE
					.getEFactory(TypesPackage.eNS_URI);
			if (theTypesFactory != null) {
				return theTypesFactory;
			}
		} catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new TypesFactoryImpl();
	}

	/**
	 * The switch has only a default branch because the package defines data types and no classes,
	 * so any EClass passed here raises IllegalArgumentException naming it.
	 */
	@Override
	public EObject create(EClass eClass) {
		switch(eClass.getClassifierID()) {
		default:
			throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * Routes on the data type's classifier ID; for example Literals.FILE carries ID 5, reaches
	 * createFileFromString, and comes back as a java.io.File. An ID outside 0 to 7 falls to the
	 * default and throws with the data type's name.
	 */
	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		switch(eDataType.getClassifierID()) {
		case TypesPackage.URL:
			return createURLFromString(eDataType, initialValue);
		case TypesPackage.TREE_ELEMENT_ARRAY:
			return createTreeElementArrayFromString(eDataType, initialValue);
		case TypesPackage.DOCUMENT:
			return createDocumentFromString(eDataType, initialValue);
		case TypesPackage.ELEMENT:
			return createElementFromString(eDataType, initialValue);
		case TypesPackage.INPUT_STREAM:
			return createInputStreamFromString(eDataType, initialValue);
		case TypesPackage.FILE:
			return createFileFromString(eDataType, initialValue);
		case TypesPackage.OBJECT:
			return createObjectFromString(eDataType, initialValue);
		case TypesPackage.BYTE_ARRAY:
			return createByteArrayFromString(eDataType, initialValue);
		default:
			throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * Mirror of createFromString, using the same ID-to-helper mapping, so both switches need
	 * changing together when a data type is added.
	 */
	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch(eDataType.getClassifierID()) {
		case TypesPackage.URL:
			return convertURLToString(eDataType, instanceValue);
		case TypesPackage.TREE_ELEMENT_ARRAY:
			return convertTreeElementArrayToString(eDataType, instanceValue);
		case TypesPackage.DOCUMENT:
			return convertDocumentToString(eDataType, instanceValue);
		case TypesPackage.ELEMENT:
			return convertElementToString(eDataType, instanceValue);
		case TypesPackage.INPUT_STREAM:
			return convertInputStreamToString(eDataType, instanceValue);
		case TypesPackage.FILE:
			return convertFileToString(eDataType, instanceValue);
		case TypesPackage.OBJECT:
			return convertObjectToString(eDataType, instanceValue);
		case TypesPackage.BYTE_ARRAY:
			return convertByteArrayToString(eDataType, instanceValue);
		default:
			throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * EMF's default conversion builds the value from the data type's instance class; the cast
	 * fails with ClassCastException if something else comes back, while a null result passes
	 * through.
	 */
	public URL createURLFromString(EDataType eDataType, String initialValue) {
		return (URL)super.createFromString(eDataType, initialValue);
	}

	public String convertURLToString(EDataType eDataType, Object instanceValue) {
		return super.convertToString(eDataType, instanceValue);
	}

	/**
	 * Tree-element arrays have no string form here; both directions throw
	 * UnsupportedOperationException, so attributes of this type can't go through string
	 * serialization.
	 */
	public TreeElement[] createTreeElementArrayFromString(EDataType eDataType, String initialValue) {
		throw new UnsupportedOperationException();
	}

	public String convertTreeElementArrayToString(EDataType eDataType, Object instanceValue) {
		throw new UnsupportedOperationException();
	}

	public Document createDocumentFromString(EDataType eDataType, String initialValue) {
		return (Document)super.createFromString(eDataType, initialValue);
	}

	public String convertDocumentToString(EDataType eDataType, Object instanceValue) {
		return super.convertToString(eDataType, instanceValue);
	}

	public Element createElementFromString(EDataType eDataType, String initialValue) {
		return (Element)super.createFromString(eDataType, initialValue);
	}

	public String convertElementToString(EDataType eDataType, Object instanceValue) {
		return super.convertToString(eDataType, instanceValue);
	}

	public InputStream createInputStreamFromString(EDataType eDataType, String initialValue) {
		return (InputStream)super.createFromString(eDataType, initialValue);
	}

	public String convertInputStreamToString(EDataType eDataType, Object instanceValue) {
		return super.convertToString(eDataType, instanceValue);
	}

	public File createFileFromString(EDataType eDataType, String initialValue) {
		return (File)super.createFromString(eDataType, initialValue);
	}

	public String convertFileToString(EDataType eDataType, Object instanceValue) {
		return super.convertToString(eDataType, instanceValue);
	}

	/**
	 * No cast is needed because the instance class is Object itself.
	 */
	public Object createObjectFromString(EDataType eDataType, String initialValue) {
		return super.createFromString(eDataType, initialValue);
	}

	public String convertObjectToString(EDataType eDataType, Object instanceValue) {
		return super.convertToString(eDataType, instanceValue);
	}

	/**
	 * As with tree-element arrays, byte arrays are not converted, and both directions throw.
	 */
	public byte[] createByteArrayFromString(EDataType eDataType, String initialValue) {
		throw new UnsupportedOperationException();
	}

	public String convertByteArrayToString(EDataType eDataType, Object instanceValue) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Casts the package EMF has attached to this factory; it is the TypesPackage only when the
	 * factory was set up through that package.
	 */
	public TypesPackage getTypesPackage() {
		return (TypesPackage)getEPackage();
	}

	/**
	 * Reading TypesPackage.eINSTANCE runs the package's static initialization on first access.
	 */
	public static TypesPackage getPackage() {
		return TypesPackage.eINSTANCE;
	}

}
