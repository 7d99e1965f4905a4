package com.ibm.rational.test.lt.models.wscore.datamodel.protocol;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Protocol</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 *   <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol#getName <em>Name</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol#isSelected <em>Selected</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol#getProtocolConfigurationAlias <em>Protocol Configuration Alias</em>}</li>
 *   </ul>
 * </p>
 *
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolPackage#getProtocol()
 * @model
 * @generated
 */
public interface Protocol extends EObject
{
  /**
   * Returns the value of the '<em><b>Name</b></em>' attribute.
   * <!-- begin-user-doc -->
   * <p>
   * If the meaning of the '<em>Name</em>' attribute isn't clear,
   * there really should be more of a description here...
   * </p>
   * <!-- end-user-doc -->
   * @return the value of the '<em>Name</em>' attribute.
   * @see #setName(String)
   * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolPackage#getProtocol_Name()
   * @model
   * @generated
   */
  String getName();

  /**
   * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol#getName <em>Name</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Name</em>' attribute.
   * @see #getName()
   * @generated
   */
  void setName(String value);

  /**
   * Returns the value of the '<em><b>Selected</b></em>' attribute.
   * <!-- begin-user-doc -->
   * <p>
   * If the meaning of the '<em>Selected</em>' attribute isn't clear,
   * there really should be more of a description here...
   * </p>
   * <!-- end-user-doc -->
   * @return the value of the '<em>Selected</em>' attribute.
   * @see #setSelected(boolean)
   * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolPackage#getProtocol_Selected()
   * @model
   * @generated
   */
  boolean isSelected();

  /**
   * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol#isSelected <em>Selected</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Selected</em>' attribute.
   * @see #isSelected()
   * @generated
   */
  void setSelected(boolean value);

  /**
   * Returns the value of the '<em><b>Protocol Configuration Alias</b></em>' reference.
   * <!-- begin-user-doc -->
   * <p>
   * If the meaning of the '<em>Protocol Configuration Alias</em>' reference isn't clear,
   * there really should be more of a description here...
   * </p>
   * <!-- end-user-doc -->
   * @return the value of the '<em>Protocol Configuration Alias</em>' reference.
   * @see #setProtocolConfigurationAlias(ProtocolConfigurationAlias)
   * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolPackage#getProtocol_ProtocolConfigurationAlias()
   * @model
   * @generated
   */
  ProtocolConfigurationAlias getProtocolConfigurationAlias();

  /**
   * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol#getProtocolConfigurationAlias <em>Protocol Configuration Alias</em>}' reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Protocol Configuration Alias</em>' reference.
   * @see #getProtocolConfigurationAlias()
   * @generated
   */
  void setProtocolConfigurationAlias(ProtocolConfigurationAlias value);

} // Protocol
