/*
 * Describes the XML serializers' Ecore package: its name, namespace URI and prefix, and the
 * classifier id of its one class. The shared instance is built and registered by
 * SerializationPackageImpl.init when the interface is first initialized.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * The package of the XML serializers.
 * @model kind="package"
 */
public interface SerializationPackage extends EPackage {
	String eNAME = "serialization"; //$NON-NLS-1$
	String eNS_URI = "http:///com/ibm/rational/test/lt/models/wscore/xml/serialization.ecore"; //$NON-NLS-1$
	String eNS_PREFIX = "com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization"; //$NON-NLS-1$

	SerializationPackage eINSTANCE = com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.SerializationPackageImpl.init();

	int DEFAULT_SERIALIZER = 0;

	EClass getDefaultSerializer();

	interface Literals {
		/**
		 * Reading this constant initializes the package through eINSTANCE.
		 */
		EClass DEFAULT_SERIALIZER = eINSTANCE.getDefaultSerializer();
	}
}
