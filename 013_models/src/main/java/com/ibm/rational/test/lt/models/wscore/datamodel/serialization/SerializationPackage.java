package com.ibm.rational.test.lt.models.wscore.datamodel.serialization;

import com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.SerializationPackageImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * <!-- begin-user-doc -->
 * The <b>Package</b> for the model.
 * It contains accessors for the meta objects to represent
 * <ul>
 *   <li>each class,</li>
 *   <li>each feature of each class,</li>
 *   <li>each enum,</li>
 *   <li>and each data type</li>
 * </ul>
 * <!-- end-user-doc -->
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.serialization.SerializationFactory
 * @model kind="package"
 * @generated
 */
public interface SerializationPackage extends EPackage {
	/**
	 * The package name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNAME = "serialization";

	/**
	 * The package namespace URI.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_URI = "http:///com/ibm/rational/test/lt/models/wscore/datamodel/serialization.ecore";

	/**
	 * The package namespace name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_PREFIX = "com.ibm.rational.test.lt.models.wscore.datamodel.serialization";

	/**
	 * The singleton instance of the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	SerializationPackage eINSTANCE = SerializationPackageImpl.init();

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.serialization.ElementSerializer <em>Serializer Element</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.serialization.ElementSerializer
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.SerializationPackageImpl#getElementSerializer()
	 * @generated
	 */
	int ELEMENT_SERIALIZER = 0;

	/**
	 * The number of structural features of the '<em>Serializer Element</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ELEMENT_SERIALIZER_FEATURE_COUNT = 0;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.DefaultSerializerImpl <em>Default Serializer</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.DefaultSerializerImpl
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.SerializationPackageImpl#getDefaultSerializer()
	 * @generated
	 */
	int DEFAULT_SERIALIZER = 1;

	/**
	 * The number of structural features of the '<em>Default Serializer</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DEFAULT_SERIALIZER_FEATURE_COUNT = ELEMENT_SERIALIZER_FEATURE_COUNT + 0;


	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.serialization.ElementSerializer <em>Serializer Element</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Serializer Element</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.serialization.ElementSerializer
	 * @generated
	 */
	EClass getElementSerializer();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.serialization.DefaultSerializer <em>Default Serializer</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Default Serializer</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.serialization.DefaultSerializer
	 * @generated
	 */
	EClass getDefaultSerializer();

	/**
	 * Returns the factory that creates the instances of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	SerializationFactory getSerializationFactory();

	/**
	 * <!-- begin-user-doc -->
	 * Defines literals for the meta objects that represent
	 * <ul>
	 *   <li>each class,</li>
	 *   <li>each feature of each class,</li>
	 *   <li>each enum,</li>
	 *   <li>and each data type</li>
	 * </ul>
	 * <!-- end-user-doc -->
	 * @generated
	 */
	interface Literals {
		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.serialization.ElementSerializer <em>Serializer Element</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.wscore.datamodel.serialization.ElementSerializer
		 * @see com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.SerializationPackageImpl#getElementSerializer()
		 * @generated
		 */
		EClass ELEMENT_SERIALIZER = eINSTANCE.getElementSerializer();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.DefaultSerializerImpl <em>Default Serializer</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.DefaultSerializerImpl
		 * @see com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.SerializationPackageImpl#getDefaultSerializer()
		 * @generated
		 */
		EClass DEFAULT_SERIALIZER = eINSTANCE.getDefaultSerializer();

	}

} //SerializationPackage
