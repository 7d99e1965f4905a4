package com.ibm.rational.test.lt.models.wscore.datamodel.protocol;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * <!-- end-user-doc -->
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolPackage
 * @generated
 */
public interface ProtocolFactory extends EFactory
{
  /**
   * The singleton instance of the factory.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  ProtocolFactory eINSTANCE = ProtocolFactoryImpl.init();

  /**
   * Returns a new object of class '<em>Protocol Configuration</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Protocol Configuration</em>'.
   * @generated
   */
  ProtocolConfiguration createProtocolConfiguration();

  /**
   * Returns a new object of class '<em>Protocol</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Protocol</em>'.
   * @generated
   */
  Protocol createProtocol();

  /**
   * Returns a new object of class '<em>Basic Authentification</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Basic Authentification</em>'.
   * @generated
   */
  BasicAuthentification createBasicAuthentification();

  /**
   * Returns a new object of class '<em>Protocol Configuration Alias</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Protocol Configuration Alias</em>'.
   * @generated
   */
  ProtocolConfigurationAlias createProtocolConfigurationAlias();

  /**
   * Returns a new object of class '<em>Protocol Configuration Store Manager</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Protocol Configuration Store Manager</em>'.
   * @generated
   */
  ProtocolConfigurationStoreManager createProtocolConfigurationStoreManager();

  /**
   * Returns a new object of class '<em>Protocol Configuration Alias Store</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Protocol Configuration Alias Store</em>'.
   * @generated
   */
  ProtocolConfigurationAliasStore createProtocolConfigurationAliasStore();

  /**
   * Returns the package supported by this factory.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the package supported by this factory.
   * @generated
   */
  ProtocolPackage getProtocolPackage();

} //ProtocolFactory
