package com.ibm.rational.test.lt.models.behavior.common;

import com.ibm.rational.test.lt.models.behavior.common.impl.CommonFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * <!-- end-user-doc -->
 * @see com.ibm.rational.test.lt.models.behavior.common.CommonPackage
 * @generated
 */
public interface CommonFactory extends EFactory
{
  /**
   * The singleton instance of the factory.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  CommonFactory eINSTANCE = new CommonFactoryImpl();

  /**
   * Returns a new object of class '<em>LT If</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>LT If</em>'.
   * @generated
   */
  LTIf createLTIf();

  /**
   * Returns a new object of class '<em>LT Condition</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>LT Condition</em>'.
   * @generated
   */
  LTCondition createLTCondition();

  /**
   * Returns a new object of class '<em>LT True Container</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>LT True Container</em>'.
   * @generated
   */
  LTTrueContainer createLTTrueContainer();

  /**
   * Returns a new object of class '<em>LT Comment</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>LT Comment</em>'.
   * @generated
   */
  LTComment createLTComment();

  /**
   * Returns a new object of class '<em>LT Annotation</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>LT Annotation</em>'.
   * @generated
   */
  LTAnnotation createLTAnnotation();

  /**
   * Returns a new object of class '<em>LT False Container</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>LT False Container</em>'.
   * @generated
   */
  LTFalseContainer createLTFalseContainer();

  /**
   * Returns a new object of class '<em>Left Operand</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Left Operand</em>'.
   * @generated
   */
  LTLeftOperand createLTLeftOperand();

  /**
   * Returns a new object of class '<em>Right Operand</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Right Operand</em>'.
   * @generated
   */
  LTRightOperand createLTRightOperand();

  /**
   * Returns a new object of class '<em>LT Name Value Pair</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>LT Name Value Pair</em>'.
   * @generated
   */
  LTNameValuePair createLTNameValuePair();

  /**
   * Returns a new object of class '<em>LT Name Type Value</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>LT Name Type Value</em>'.
   * @generated
   */
  LTNameTypeValue createLTNameTypeValue();

  /**
   * Returns the package supported by this factory.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the package supported by this factory.
   * @generated
   */
  CommonPackage getCommonPackage();

} // CommonFactory
