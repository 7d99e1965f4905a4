/*
 * Declares the metadata for a package that holds only data types: its name, namespace URI and
 * prefix, eight integer classifier IDs, and accessors for the matching EDataType objects. The IDs
 * 0 to 7 serve as the switch keys in the factory's string conversions and are the IDs given to
 * each data type when the implementation creates it.
 */
package com.ibm.rational.test.lt.models.wscore.types;

import com.ibm.rational.test.lt.models.wscore.types.impl.TypesPackageImpl;

import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EPackage;

public interface TypesPackage extends EPackage {
	String eNAME = "types";
	String eNS_URI = "http:///com/ibm/rational/test/lt/models/wscore/types.ecore";
	String eNS_PREFIX = "com.ibm.rational.test.lt.models.wscore.types";
	TypesPackage eINSTANCE = TypesPackageImpl.init();
	
	int URL = 0;
	int TREE_ELEMENT_ARRAY = 1;
	int DOCUMENT = 2;
	int ELEMENT = 3;
	int INPUT_STREAM = 4;
	int FILE = 5;
	int OBJECT = 6;
	int BYTE_ARRAY = 7;

	EDataType getURL();
	EDataType getTreeElementArray();
	EDataType getDocument();
	EDataType getElement();
	EDataType getInputStream();
	EDataType getFile();
	EDataType getObject();
	EDataType getByteArray();
	
	TypesFactory getTypesFactory();
	
	/**
	 * Each constant is read from eINSTANCE, so first use of Literals forces the package to be
	 * built and then holds the same objects the getters return.
	 */
	public interface Literals {
		EDataType URL = eINSTANCE.getURL();
		EDataType TREE_ELEMENT_ARRAY = eINSTANCE.getTreeElementArray();
		EDataType DOCUMENT = eINSTANCE.getDocument();
		EDataType ELEMENT = eINSTANCE.getElement();
		EDataType INPUT_STREAM = eINSTANCE.getInputStream();
		EDataType FILE = eINSTANCE.getFile();
		EDataType OBJECT = eINSTANCE.getObject();
		EDataType BYTE_ARRAY = eINSTANCE.getByteArray();
	}
}
