package com.ibm.rational.test.lt.models.wscore.utils;

import com.ibm.rational.test.lt.models.wscore.utils.impl.UtilsPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

public interface UtilsPackage extends EPackage {
	/**
	 * The package name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNAME = "utils";

	/**
	 * The package namespace URI.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_URI = "http:///com/ibm/rational/test/lt/models/wscore/utils.ecore";

	/**
	 * The package namespace name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_PREFIX = "com.ibm.rational.test.lt.models.wscore.utils";

	/**
	 * The singleton instance of the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	UtilsPackage eINSTANCE = UtilsPackageImpl.init();

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.wscore.utils.impl.SimplePropertyImpl <em>Simple Property</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.wscore.utils.impl.SimplePropertyImpl
	 * @see com.ibm.rational.test.lt.models.wscore.utils.impl.UtilsPackageImpl#getSimpleProperty()
	 * @generated
	 */
	int SIMPLE_PROPERTY = 0;

	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SIMPLE_PROPERTY__ID = 0;

	/**
	 * The feature id for the '<em><b>Regular Expression</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SIMPLE_PROPERTY__REGULAR_EXPRESSION = 1;

	/**
	 * The feature id for the '<em><b>Value</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SIMPLE_PROPERTY__VALUE = 2;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SIMPLE_PROPERTY__NAME = 3;

	/**
	 * The number of structural features of the '<em>Simple Property</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SIMPLE_PROPERTY_FEATURE_COUNT = 4;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.wscore.utils.IStream <em>IStream</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.wscore.utils.IStream
	 * @see com.ibm.rational.test.lt.models.wscore.utils.impl.UtilsPackageImpl#getIStream()
	 * @generated
	 */
	int ISTREAM = 1;

	/**
	 * The number of structural features of the '<em>IStream</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ISTREAM_FEATURE_COUNT = 0;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.wscore.utils.RawContent <em>Raw Content</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.wscore.utils.RawContent
	 * @see com.ibm.rational.test.lt.models.wscore.utils.impl.UtilsPackageImpl#getRawContent()
	 * @generated
	 */
	int RAW_CONTENT = 2;

	/**
	 * The feature id for the '<em><b>Content</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int RAW_CONTENT__CONTENT = ISTREAM_FEATURE_COUNT + 0;

	/**
	 * The number of structural features of the '<em>Raw Content</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int RAW_CONTENT_FEATURE_COUNT = ISTREAM_FEATURE_COUNT + 1;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.wscore.utils.ReferencedString <em>Referenced String</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.wscore.utils.ReferencedString
	 * @see com.ibm.rational.test.lt.models.wscore.utils.impl.UtilsPackageImpl#getReferencedString()
	 * @generated
	 */
	int REFERENCED_STRING = 3;

	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int REFERENCED_STRING__ID = 0;

	/**
	 * The feature id for the '<em><b>Value</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int REFERENCED_STRING__VALUE = 1;

	/**
	 * The number of structural features of the '<em>Referenced String</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int REFERENCED_STRING_FEATURE_COUNT = 2;

	/** The meta object id for the class ExtendedSimpleProperty: a simple property with a type. */
	int EXTENDED_SIMPLE_PROPERTY = 4;

	/** The feature id for the type of an extended simple property. */
	int EXTENDED_SIMPLE_PROPERTY__TYPE = SIMPLE_PROPERTY_FEATURE_COUNT + 0;

	/** The feature id for whether the user may edit an extended simple property. */
	int EXTENDED_SIMPLE_PROPERTY__EDITABLE = SIMPLE_PROPERTY_FEATURE_COUNT + 1;


	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty <em>Simple Property</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Simple Property</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty
	 * @generated
	 */
	EClass getSimpleProperty();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty#getValue <em>Value</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Value</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty#getValue()
	 * @see #getSimpleProperty()
	 * @generated
	 */
	EAttribute getSimpleProperty_Value();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty#getName <em>Name</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Name</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty#getName()
	 * @see #getSimpleProperty()
	 * @generated
	 */
	EAttribute getSimpleProperty_Name();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.utils.IStream <em>IStream</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>IStream</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.utils.IStream
	 * @generated
	 */
	EClass getIStream();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.utils.RawContent <em>Raw Content</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Raw Content</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.utils.RawContent
	 * @generated
	 */
	EClass getRawContent();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.wscore.utils.RawContent#getContent <em>Content</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Content</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.utils.RawContent#getContent()
	 * @see #getRawContent()
	 * @generated
	 */
	EAttribute getRawContent_Content();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.utils.ReferencedString <em>Referenced String</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Referenced String</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.utils.ReferencedString
	 * @generated
	 */
	EClass getReferencedString();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.wscore.utils.ReferencedString#getValue <em>Value</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Value</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.utils.ReferencedString#getValue()
	 * @see #getReferencedString()
	 * @generated
	 */
	EAttribute getReferencedString_Value();

	EClass getExtendedSimpleProperty();

	EAttribute getExtendedSimpleProperty_Type();

	EAttribute getExtendedSimpleProperty_Editable();

	/**
	 * Returns the factory that creates the instances of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	UtilsFactory getUtilsFactory();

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
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.wscore.utils.impl.SimplePropertyImpl <em>Simple Property</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.wscore.utils.impl.SimplePropertyImpl
		 * @see com.ibm.rational.test.lt.models.wscore.utils.impl.UtilsPackageImpl#getSimpleProperty()
		 * @generated
		 */
		EClass SIMPLE_PROPERTY = eINSTANCE.getSimpleProperty();

		/**
		 * The meta object literal for the '<em><b>Value</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute SIMPLE_PROPERTY__VALUE = eINSTANCE.getSimpleProperty_Value();

		/**
		 * The meta object literal for the '<em><b>Name</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute SIMPLE_PROPERTY__NAME = eINSTANCE.getSimpleProperty_Name();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.wscore.utils.IStream <em>IStream</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.wscore.utils.IStream
		 * @see com.ibm.rational.test.lt.models.wscore.utils.impl.UtilsPackageImpl#getIStream()
		 * @generated
		 */
		EClass ISTREAM = eINSTANCE.getIStream();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.wscore.utils.RawContent <em>Raw Content</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.wscore.utils.RawContent
		 * @see com.ibm.rational.test.lt.models.wscore.utils.impl.UtilsPackageImpl#getRawContent()
		 * @generated
		 */
		EClass RAW_CONTENT = eINSTANCE.getRawContent();

		/**
		 * The meta object literal for the '<em><b>Content</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute RAW_CONTENT__CONTENT = eINSTANCE.getRawContent_Content();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.wscore.utils.ReferencedString <em>Referenced String</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.wscore.utils.ReferencedString
		 * @see com.ibm.rational.test.lt.models.wscore.utils.impl.UtilsPackageImpl#getReferencedString()
		 * @generated
		 */
		EClass REFERENCED_STRING = eINSTANCE.getReferencedString();

		/**
		 * The meta object literal for the '<em><b>Value</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute REFERENCED_STRING__VALUE = eINSTANCE.getReferencedString_Value();
		EClass EXTENDED_SIMPLE_PROPERTY = eINSTANCE.getExtendedSimpleProperty();
		EAttribute EXTENDED_SIMPLE_PROPERTY__TYPE = eINSTANCE.getExtendedSimpleProperty_Type();
		EAttribute EXTENDED_SIMPLE_PROPERTY__EDITABLE = eINSTANCE.getExtendedSimpleProperty_Editable();

	}

} //UtilsPackage
