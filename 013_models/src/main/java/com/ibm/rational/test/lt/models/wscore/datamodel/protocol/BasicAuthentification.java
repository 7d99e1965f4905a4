package com.ibm.rational.test.lt.models.wscore.datamodel.protocol;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Basic Authentification</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 *   <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.BasicAuthentification#getUserName <em>User Name</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.BasicAuthentification#getPassword <em>Password</em>}</li>
 *   </ul>
 * </p>
 *
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolPackage#getBasicAuthentification()
 * @model
 * @generated
 */
public interface BasicAuthentification extends EObject
{
  /**
   * Returns the value of the '<em><b>User Name</b></em>' attribute.
   * <!-- begin-user-doc -->
   * <p>
   * If the meaning of the '<em>User Name</em>' attribute isn't clear,
   * there really should be more of a description here...
   * </p>
   * <!-- end-user-doc -->
   * @return the value of the '<em>User Name</em>' attribute.
   * @see #setUserName(String)
   * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolPackage#getBasicAuthentification_UserName()
   * @model
   * @generated
   */
  String getUserName();

  /**
   * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.BasicAuthentification#getUserName <em>User Name</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>User Name</em>' attribute.
   * @see #getUserName()
   * @generated
   */
  void setUserName(String value);

  /**
   * Returns the value of the '<em><b>Password</b></em>' attribute.
   * <!-- begin-user-doc -->
   * <p>
   * If the meaning of the '<em>Password</em>' attribute isn't clear,
   * there really should be more of a description here...
   * </p>
   * <!-- end-user-doc -->
   * @return the value of the '<em>Password</em>' attribute.
   * @see #setPassword(String)
   * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolPackage#getBasicAuthentification_Password()
   * @model
   * @generated
   */
  String getPassword();

  /**
   * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.BasicAuthentification#getPassword <em>Password</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Password</em>' attribute.
   * @see #getPassword()
   * @generated
   */
  void setPassword(String value);

} // BasicAuthentification
