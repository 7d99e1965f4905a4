package com.ibm.rational.testrt.model.testresource;

import com.ibm.rational.testrt.model.testresource.impl.TestresourceFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * <!-- end-user-doc -->
 * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage
 * @generated
 */
public interface TestresourceFactory extends EFactory {
	/**
   * The singleton instance of the factory.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
	TestresourceFactory eINSTANCE = TestresourceFactoryImpl.init();

	/**
   * Returns a new object of class '<em>Test Suite</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Test Suite</em>'.
   * @generated
   */
  TestSuite createTestSuite();

	/**
   * Returns a new object of class '<em>Test Case</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Test Case</em>'.
   * @generated
   */
	TestCase createTestCase();

	/**
   * Returns a new object of class '<em>TCP</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>TCP</em>'.
   * @generated
   */
  TestCampaign createTestCampaign();

  /**
   * Returns a new object of class '<em>Run</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Run</em>'.
   * @generated
   */
	Run createRun();

	/**
   * Returns a new object of class '<em>Stub</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Stub</em>'.
   * @generated
   */
	Stub createStub();

  /**
   * Returns a new object of class '<em>Test Resource</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Test Resource</em>'.
   * @generated
   */
  TestResource createTestResource();

  /**
   * Returns a new object of class '<em>Contract Check</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Contract Check</em>'.
   * @generated
   */
  ContractCheck createContractCheck();

  /**
   * Returns a new object of class '<em>Contract Rule</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Contract Rule</em>'.
   * @generated
   */
  ContractRule createContractRule();

  /**
   * Returns a new object of class '<em>Test Suite Call</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Test Suite Call</em>'.
   * @generated
   */
  TestSuiteCall createTestSuiteCall();

  /**
   * Returns a new object of class '<em>Symbol List Resource</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Symbol List Resource</em>'.
   * @generated
   */
  SymbolListResource createSymbolListResource();

  /**
   * Returns a new object of class '<em>Override Value</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Override Value</em>'.
   * @generated
   */
  OverrideValue createOverrideValue();

  /**
   * Returns a new object of class '<em>Datapool</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Datapool</em>'.
   * @generated
   */
  Datapool createDatapool();

  ReqAttribute createReqAttribute();

  /**
	 * Returns the package supported by this factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the package supported by this factory.
	 * @generated
	 */
	TestresourcePackage getTestresourcePackage();

} // TestresourceFactory
