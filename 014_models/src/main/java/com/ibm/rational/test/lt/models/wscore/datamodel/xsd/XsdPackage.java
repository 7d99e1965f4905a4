/*
 * EMF package metadata for the schema catalog model: its name, namespace URI and prefix, a
 * singleton built by XsdPackageImpl.init(), integer IDs for each classifier and feature, and
 * accessors that return the matching Ecore objects.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.xsd;

import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.impl.XsdPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface XsdPackage extends EPackage {
	String eNAME = "xsd";

	String eNS_URI = "http:///com/ibm/rational/test/lt/models/wscore/datamodel/xsd.ecore";

	String eNS_PREFIX = "com.ibm.rational.test.lt.models.wscore.datamodel.xsd";

	XsdPackage eINSTANCE = XsdPackageImpl
			.init();

	/**
	 * The two classes take IDs 0 and 1, and the two enumerations take 2 and 3. Feature IDs restart
	 * at zero within each class.
	 */
	int XSD_CATALOG = 0;

	int XSD_CATALOG__NAME = 0;

	int XSD_CATALOG__SCOPE = 1;

	int XSD_CATALOG__REFERENCES = 2;

	/**
	 * Equals the number of feature IDs in the class, here three (0 to 2), so each feature ID stays
	 * below it.
	 */
	int XSD_CATALOG_FEATURE_COUNT = 3;

	int XSD_REFERENCE = 1;

	int XSD_REFERENCE__TARGET_NAMESPACE = 0;

	int XSD_REFERENCE__PATH = 1;

	int XSD_REFERENCE__PATH_KIND = 2;

	int XSD_REFERENCE_FEATURE_COUNT = 3;

	/**
	 * The enumeration IDs are declared out of numeric order: XSD_CATALOG_SCOPE is 2 and this one
	 * is 3.
	 */
	int XSD_PATH_KIND = 3;

	int XSD_CATALOG_SCOPE = 2;

	EClass getXSDReference();

	EAttribute getXSDReference_TargetNamespace();

	EAttribute getXSDReference_Path();

	EAttribute getXSDReference_PathKind();

	XsdFactory getXsdFactory();

	EClass getXSDCatalog();

	EAttribute getXSDCatalog_Name();

	EAttribute getXSDCatalog_Scope();

	EReference getXSDCatalog_References();

	EEnum getXSDPathKind();

	EEnum getXSDCatalogScope();

	/**
	 * These constants are resolved once from eINSTANCE when this nested interface first
	 * initializes. Reading eINSTANCE runs XsdPackageImpl.init() first, so the package is built
	 * before any of them is fetched.
	 */
	public interface Literals {
		EClass XSD_REFERENCE = XsdPackage.eINSTANCE.getXSDReference();

		EAttribute XSD_REFERENCE__TARGET_NAMESPACE = XsdPackage.eINSTANCE
				.getXSDReference_TargetNamespace();

		EAttribute XSD_REFERENCE__PATH = XsdPackage.eINSTANCE
				.getXSDReference_Path();

		EAttribute XSD_REFERENCE__PATH_KIND = XsdPackage.eINSTANCE
				.getXSDReference_PathKind();

		EClass XSD_CATALOG = XsdPackage.eINSTANCE.getXSDCatalog();

		EReference XSD_CATALOG__REFERENCES = XsdPackage.eINSTANCE
				.getXSDCatalog_References();

		EAttribute XSD_CATALOG__NAME = XsdPackage.eINSTANCE
				.getXSDCatalog_Name();

		EAttribute XSD_CATALOG__SCOPE = XsdPackage.eINSTANCE
				.getXSDCatalog_Scope();

		EEnum XSD_PATH_KIND = XsdPackage.eINSTANCE.getXSDPathKind();

		EEnum XSD_CATALOG_SCOPE = XsdPackage.eINSTANCE.getXSDCatalogScope();
	}
}
