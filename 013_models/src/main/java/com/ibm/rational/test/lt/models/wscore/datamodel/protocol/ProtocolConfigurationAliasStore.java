package com.ibm.rational.test.lt.models.wscore.datamodel.protocol;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Protocol Configuration Alias Store</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 *   <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore#getAliasName <em>Alias Name</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore#getConfiguration <em>Configuration</em>}</li>
 *   </ul>
 * </p>
 *
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolPackage#getProtocolConfigurationAliasStore()
 * @model
 * @generated
 */
public interface ProtocolConfigurationAliasStore extends EObject
{
  /**
   * Returns the value of the '<em><b>Alias Name</b></em>' attribute.
   * <!-- begin-user-doc -->
   * <p>
   * If the meaning of the '<em>Alias Name</em>' attribute isn't clear,
   * there really should be more of a description here...
   * </p>
   * <!-- end-user-doc -->
   * @return the value of the '<em>Alias Name</em>' attribute.
   * @see #setAliasName(String)
   * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolPackage#getProtocolConfigurationAliasStore_AliasName()
   * @model
   * @generated
   */
  String getAliasName();

  /**
   * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore#getAliasName <em>Alias Name</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Alias Name</em>' attribute.
   * @see #getAliasName()
   * @generated
   */
  void setAliasName(String value);

  /**
   * Returns the value of the '<em><b>Configuration</b></em>' reference.
   * <!-- begin-user-doc -->
   * <p>
   * If the meaning of the '<em>Configuration</em>' reference isn't clear,
   * there really should be more of a description here...
   * </p>
   * <!-- end-user-doc -->
   * @return the value of the '<em>Configuration</em>' reference.
   * @see #setConfiguration(ProtocolConfiguration)
   * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolPackage#getProtocolConfigurationAliasStore_Configuration()
   * @model
   * @generated
   */
  ProtocolConfiguration getConfiguration();

  /**
   * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore#getConfiguration <em>Configuration</em>}' reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Configuration</em>' reference.
   * @see #getConfiguration()
   * @generated
   */
  void setConfiguration(ProtocolConfiguration value);
  public boolean isDefault();

} // ProtocolConfigurationAliasStore
