package com.ibm.rational.testrt.model.testsuite;

import com.ibm.rational.testrt.model.testsuite.impl.TestsuiteFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * <!-- end-user-doc -->
 * @see com.ibm.rational.testrt.model.testsuite.TestsuitePackage
 * @generated
 */
public interface TestsuiteFactory extends EFactory {

	/**
	 * The singleton instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	TestsuiteFactory eINSTANCE = TestsuiteFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>Instanciation Parameter</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Instanciation Parameter</em>'.
	 * @generated
	 */
  InstanciationParameter createInstanciationParameter();

  	/**
	 * Returns a new object of class '<em>Requirement</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Requirement</em>'.
	 * @generated
	 */
  Requirement createRequirement();

  
  	/**
	 * Returns a new object of class '<em>Context File Category</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Context File Category</em>'.
	 * @generated
	 */
  ContextFileCategory createContextFileCategory();

  	/**
	 * Returns a new object of class '<em>Context File</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Context File</em>'.
	 * @generated
	 */
  ContextFile createContextFile();

  
	
	  	/**
		 * Returns a new object of class '<em>Stubbed Function<em/>'.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @return a new object of class '<em>Stubbed Function<em/>'.
		 * @generated
		 */
  StubbedFunction createStubbedFunction();

	
  /**
	 * Returns the package supported by this factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the package supported by this factory.
	 * @generated
	 */
  TestsuitePackage getTestsuitePackage();

} //TestsuiteFactory
