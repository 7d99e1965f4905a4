package com.ibm.rational.test.lt.trace.model;

import com.ibm.rational.test.lt.trace.model.impl.LTTFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc --> The <b>Factory</b> for the model. It provides a create method for each non-abstract class of the
 * model. <!-- end-user-doc -->
 * @see com.ibm.rational.test.lt.trace.model.LTTPackage
 * @generated
 */
public interface LTTFactory extends EFactory {
	/**
	 * The singleton instance of the factory. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	LTTFactory eINSTANCE = new LTTFactoryImpl();

	/**
	 * Returns a new object of class '<em>LTT Annotation Value</em>'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return a new object of class '<em>LTT Annotation Value</em>'.
	 * @generated
	 */
	LTTAnnotationValue createLTTAnnotationValue();

	/**
	 * Returns a new object of class '<em>LTT Annotation Container</em>'. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @return a new object of class '<em>LTT Annotation Container</em>'.
	 * @generated
	 */
	LTTAnnotationContainer createLTTAnnotationContainer();

	/**
	 * Returns the package supported by this factory. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the package supported by this factory.
	 * @generated
	 */
	LTTPackage getLTTPackage();

} // LTTFactory
