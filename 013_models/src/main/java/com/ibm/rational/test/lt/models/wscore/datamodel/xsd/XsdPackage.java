package com.ibm.rational.test.lt.models.wscore.datamodel.xsd;

import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.impl.XsdPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * <!-- begin-user-doc -->
 * The <b>Package</b> for the model.
 * It contains accessors for the meta objects to represent
 * <ul>
 *   <li>each class,</li>
 *   <li>each feature of each class,</li>
 *   <li>each operation of each class,</li>
 *   <li>each enum,</li>
 *   <li>and each data type</li>
 * </ul>
 * <!-- end-user-doc -->
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XsdFactory
 * @model kind="package"
 * @generated
 */
public interface XsdPackage extends EPackage {
	/**
	 * The package name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNAME = "xsd";

	/**
	 * The package namespace URI.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_URI = "http:///com/ibm/rational/test/lt/models/wscore/datamodel/xsd.ecore";

	/**
	 * The package namespace name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_PREFIX = "com.ibm.rational.test.lt.models.wscore.datamodel.xsd";

	/**
	 * The singleton instance of the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	XsdPackage eINSTANCE = XsdPackageImpl.init();

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.xsd.impl.XSDReferenceImpl <em>XSD Reference</em>}' class.
	 * <!-- begin-user-doc -->
	 * The number is the rank starting from 0.
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.xsd.impl.XSDReferenceImpl
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.xsd.impl.XsdPackageImpl#getXSDReference()
	 * @generated
	 */
	int XSD_REFERENCE = 0;

	/**
	 * The feature id for the '<em><b>Target Namespace</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * The number is the rank starting from 0.
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int XSD_REFERENCE__TARGET_NAMESPACE = 0;

	/**
	 * The feature id for the '<em><b>Path</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * The number is the rank starting from 0.
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int XSD_REFERENCE__PATH = 1;

	/**
	 * The feature id for the '<em><b>Path Kind</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int XSD_REFERENCE__PATH_KIND = 2;

	/**
	 * The number of structural features of the '<em>XSD Reference</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int XSD_REFERENCE_FEATURE_COUNT = 3;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.xsd.impl.XSDCatalogImpl <em>XSD Catalog</em>}' class.
	 * <!-- begin-user-doc -->
	 * The number is the rank starting from 0.
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.xsd.impl.XSDCatalogImpl
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.xsd.impl.XsdPackageImpl#getXSDCatalog()
	 * @generated
	 */
	int XSD_CATALOG = 1;

	/**
	 * The feature id for the '<em><b>References</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * The number is the rank starting from 0.
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int XSD_CATALOG__REFERENCES = 0;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * The number is the rank starting from 0.
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int XSD_CATALOG__NAME = 1;

	/**
	 * The feature id for the '<em><b>Scope</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * The number is the rank starting from 0.
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int XSD_CATALOG__SCOPE = 2;

	/**
	 * The number of structural features of the '<em>XSD Catalog</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int XSD_CATALOG_FEATURE_COUNT = 3;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDPathKind <em>XSD Path Kind</em>}' enum.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDPathKind
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.xsd.impl.XsdPackageImpl#getXSDPathKind()
	 * @generated
	 */
	int XSD_PATH_KIND = 2;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalogScope <em>XSD Catalog Scope</em>}' enum.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalogScope
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.xsd.impl.XsdPackageImpl#getXSDCatalogScope()
	 * @generated
	 */
	int XSD_CATALOG_SCOPE = 3;


	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDReference <em>XSD Reference</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>XSD Reference</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDReference
	 * @generated
	 */
	EClass getXSDReference();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDReference#getTargetNamespace <em>Target Namespace</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Target Namespace</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDReference#getTargetNamespace()
	 * @see #getXSDReference()
	 * @generated
	 */
	EAttribute getXSDReference_TargetNamespace();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDReference#getPath <em>Path</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Path</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDReference#getPath()
	 * @see #getXSDReference()
	 * @generated
	 */
	EAttribute getXSDReference_Path();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDReference#getPathKind <em>Path Kind</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Path Kind</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDReference#getPathKind()
	 * @see #getXSDReference()
	 * @generated
	 */
	EAttribute getXSDReference_PathKind();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalog <em>XSD Catalog</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>XSD Catalog</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalog
	 * @generated
	 */
	EClass getXSDCatalog();

	/**
	 * Returns the meta object for the containment reference list '{@link com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalog#getReferences <em>References</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference list '<em>References</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalog#getReferences()
	 * @see #getXSDCatalog()
	 * @generated
	 */
	EReference getXSDCatalog_References();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalog#getName <em>Name</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Name</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalog#getName()
	 * @see #getXSDCatalog()
	 * @generated
	 */
	EAttribute getXSDCatalog_Name();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalog#getScope <em>Scope</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Scope</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalog#getScope()
	 * @see #getXSDCatalog()
	 * @generated
	 */
	EAttribute getXSDCatalog_Scope();

	/**
	 * Returns the meta object for enum '{@link com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDPathKind <em>XSD Path Kind</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for enum '<em>XSD Path Kind</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDPathKind
	 * @generated
	 */
	EEnum getXSDPathKind();

	/**
	 * Returns the meta object for enum '{@link com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalogScope <em>XSD Catalog Scope</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for enum '<em>XSD Catalog Scope</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalogScope
	 * @generated
	 */
	EEnum getXSDCatalogScope();

	/**
	 * Returns the factory that creates the instances of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	XsdFactory getXsdFactory();

	/**
	 * <!-- begin-user-doc -->
	 * Defines literals for the meta objects that represent
	 * <ul>
	 *   <li>each class,</li>
	 *   <li>each feature of each class,</li>
	 *   <li>each operation of each class,</li>
	 *   <li>each enum,</li>
	 *   <li>and each data type</li>
	 * </ul>
	 * <!-- end-user-doc -->
	 * @generated
	 */
	interface Literals {
		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.xsd.impl.XSDReferenceImpl <em>XSD Reference</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.wscore.datamodel.xsd.impl.XSDReferenceImpl
		 * @see com.ibm.rational.test.lt.models.wscore.datamodel.xsd.impl.XsdPackageImpl#getXSDReference()
		 * @generated
		 */
		EClass XSD_REFERENCE = eINSTANCE.getXSDReference();

		/**
		 * The meta object literal for the '<em><b>Target Namespace</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute XSD_REFERENCE__TARGET_NAMESPACE = eINSTANCE.getXSDReference_TargetNamespace();

		/**
		 * The meta object literal for the '<em><b>Path</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute XSD_REFERENCE__PATH = eINSTANCE.getXSDReference_Path();

		/**
		 * The meta object literal for the '<em><b>Path Kind</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute XSD_REFERENCE__PATH_KIND = eINSTANCE.getXSDReference_PathKind();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.xsd.impl.XSDCatalogImpl <em>XSD Catalog</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.wscore.datamodel.xsd.impl.XSDCatalogImpl
		 * @see com.ibm.rational.test.lt.models.wscore.datamodel.xsd.impl.XsdPackageImpl#getXSDCatalog()
		 * @generated
		 */
		EClass XSD_CATALOG = eINSTANCE.getXSDCatalog();

		/**
		 * The meta object literal for the '<em><b>References</b></em>' containment reference list feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference XSD_CATALOG__REFERENCES = eINSTANCE.getXSDCatalog_References();

		/**
		 * The meta object literal for the '<em><b>Name</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute XSD_CATALOG__NAME = eINSTANCE.getXSDCatalog_Name();

		/**
		 * The meta object literal for the '<em><b>Scope</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute XSD_CATALOG__SCOPE = eINSTANCE.getXSDCatalog_Scope();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDPathKind <em>XSD Path Kind</em>}' enum.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDPathKind
		 * @see com.ibm.rational.test.lt.models.wscore.datamodel.xsd.impl.XsdPackageImpl#getXSDPathKind()
		 * @generated
		 */
		EEnum XSD_PATH_KIND = eINSTANCE.getXSDPathKind();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalogScope <em>XSD Catalog Scope</em>}' enum.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalogScope
		 * @see com.ibm.rational.test.lt.models.wscore.datamodel.xsd.impl.XsdPackageImpl#getXSDCatalogScope()
		 * @generated
		 */
		EEnum XSD_CATALOG_SCOPE = eINSTANCE.getXSDCatalogScope();

	}

} //XsdPackage
