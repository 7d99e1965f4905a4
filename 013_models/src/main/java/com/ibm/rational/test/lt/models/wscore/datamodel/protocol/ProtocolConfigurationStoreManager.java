package com.ibm.rational.test.lt.models.wscore.datamodel.protocol;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Protocol Configuration Store Manager</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 *   <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationStoreManager#getProtocolConfigurationAliasStore <em>Protocol Configuration Alias Store</em>}</li>
 *   </ul>
 * </p>
 *
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolPackage#getProtocolConfigurationStoreManager()
 * @model
 * @generated
 */
public interface ProtocolConfigurationStoreManager extends EObject
{
  /**
   * Returns the value of the '<em><b>Protocol Configuration Alias Store</b></em>' containment reference list.
   * The list contents are of type {@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore}.
   * <!-- begin-user-doc -->
   * <p>
   * If the meaning of the '<em>Protocol Configuration Alias Store</em>' containment reference list isn't clear,
   * there really should be more of a description here...
   * </p>
   * <!-- end-user-doc -->
   * @return the value of the '<em>Protocol Configuration Alias Store</em>' containment reference list.
   * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolPackage#getProtocolConfigurationStoreManager_ProtocolConfigurationAliasStore()
   * @model containment="true"
   * @generated
   */
  EList getProtocolConfigurationAliasStore();
  
  public ProtocolConfiguration getConfiguration(final String prot);
  public ProtocolConfiguration getConfiguration(final ProtocolConfigurationAlias alias);
  public ProtocolConfigurationAliasStore addProtocolConfiguration(final String alias,final ProtocolConfiguration configuration);
  
  public ProtocolConfigurationAliasStore getProtocolConfigurationAliasStore(final String alias);

  public void hashMapAllTheValuesForRun(final boolean clear);

} // ProtocolConfigurationStoreManager
