package com.ibm.rational.test.lt.models.wscore.datamodel.serialization;

import com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.SerializationFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * <!-- end-user-doc -->
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.serialization.SerializationPackage
 * @generated
 */
public interface SerializationFactory extends EFactory {
	/**
	 * The singleton instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	SerializationFactory eINSTANCE = SerializationFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>Default Serializer</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Default Serializer</em>'.
	 * @generated
	 */
	DefaultSerializer createDefaultSerializer();

	/**
	 * Returns the package supported by this factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the package supported by this factory.
	 * @generated
	 */
	SerializationPackage getSerializationPackage();

} //SerializationFactory
