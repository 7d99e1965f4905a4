/*
 * EMF factory interface creating catalog and reference objects. The shared instance comes from
 * XsdFactoryImpl.init() when this interface initializes.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.xsd;

import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.impl.XsdFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface XsdFactory extends EFactory {
	XsdFactory eINSTANCE = XsdFactoryImpl
			.init();

	XSDReference createXSDReference();

	XsdPackage getXsdPackage();

	XSDCatalog createXSDCatalog();
}
