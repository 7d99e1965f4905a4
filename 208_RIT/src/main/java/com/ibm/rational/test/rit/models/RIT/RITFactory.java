package com.ibm.rational.test.rit.models.RIT;

import com.ibm.rational.test.rit.models.RIT.impl.RITFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * <!-- end-user-doc -->
 * @see com.ibm.rational.test.rit.models.RIT.RITPackage
 * @generated
 */
public interface RITFactory extends EFactory
{
	/**
	 * The singleton instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	RITFactory eINSTANCE = RITFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>Test Invocation</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Test Invocation</em>'.
	 * @generated
	 */
	RITTestInvocation createRITTestInvocation();

	/**
	 * Returns a new object of class '<em>Tag Var Mapping</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Tag Var Mapping</em>'.
	 * @generated
	 */
	TagVarMapping createTagVarMapping();

	/**
	 * Returns the package supported by this factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the package supported by this factory.
	 * @generated
	 */
	RITPackage getRITPackage();

} // RITFactory
