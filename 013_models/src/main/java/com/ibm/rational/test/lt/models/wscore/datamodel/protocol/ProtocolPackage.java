package com.ibm.rational.test.lt.models.wscore.datamodel.protocol;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * <!-- begin-user-doc -->
 * The <b>Package</b> for the model.
 * It contains accessors for the meta objects to represent
 * <ul>
 *   <li>each class,</li>
 *   <li>each feature of each class,</li>
 *   <li>each enum,</li>
 *   <li>and each data type</li>
 * </ul>
 * <!-- end-user-doc -->
 * <!-- begin-model-doc -->
 * This is the data model for the rational performance testing protocol.
 * <!-- end-model-doc -->
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolFactory
 * @model kind="package"
 * @generated
 */
public interface ProtocolPackage extends EPackage
{
  /**
   * The package name.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  String eNAME = "protocol";

  /**
   * The package namespace URI.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  String eNS_URI = "http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol.ecore";

  /**
   * The package namespace name.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  String eNS_PREFIX = "com.ibm.rational.test.lt.models.wscore.datamodel.protocol";

  /**
   * The singleton instance of the package.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  ProtocolPackage eINSTANCE = ProtocolPackageImpl.init();

  /**
   * The meta object id for the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolConfigurationImpl <em>Protocol Configuration</em>}' class.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolConfigurationImpl
   * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolPackageImpl#getProtocolConfiguration()
   * @generated
   */
  int PROTOCOL_CONFIGURATION = 0;

  /**
   * The number of structural features of the '<em>Protocol Configuration</em>' class.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  int PROTOCOL_CONFIGURATION_FEATURE_COUNT = 0;

  /**
   * The meta object id for the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolImpl <em>Protocol</em>}' class.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolImpl
   * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolPackageImpl#getProtocol()
   * @generated
   */
  int PROTOCOL = 1;

  /**
   * The feature id for the '<em><b>Name</b></em>' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  int PROTOCOL__NAME = 0;

  /**
   * The feature id for the '<em><b>Selected</b></em>' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  int PROTOCOL__SELECTED = 1;

  /**
   * The feature id for the '<em><b>Protocol Configuration Alias</b></em>' reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  int PROTOCOL__PROTOCOL_CONFIGURATION_ALIAS = 2;

  /**
   * The number of structural features of the '<em>Protocol</em>' class.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  int PROTOCOL_FEATURE_COUNT = 3;

  /**
   * The meta object id for the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.BasicAuthentificationImpl <em>Basic Authentification</em>}' class.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.BasicAuthentificationImpl
   * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolPackageImpl#getBasicAuthentification()
   * @generated
   */
  int BASIC_AUTHENTIFICATION = 2;

  /**
   * The feature id for the '<em><b>User Name</b></em>' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  int BASIC_AUTHENTIFICATION__USER_NAME = 0;

  /**
   * The feature id for the '<em><b>Password</b></em>' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  int BASIC_AUTHENTIFICATION__PASSWORD = 1;

  /**
   * The number of structural features of the '<em>Basic Authentification</em>' class.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  int BASIC_AUTHENTIFICATION_FEATURE_COUNT = 2;

  /**
   * The meta object id for the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolConfigurationAliasImpl <em>Protocol Configuration Alias</em>}' class.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolConfigurationAliasImpl
   * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolPackageImpl#getProtocolConfigurationAlias()
   * @generated
   */
  int PROTOCOL_CONFIGURATION_ALIAS = 3;

  /**
   * The feature id for the '<em><b>Name</b></em>' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  int PROTOCOL_CONFIGURATION_ALIAS__NAME = 0;

  /**
   * The number of structural features of the '<em>Protocol Configuration Alias</em>' class.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  int PROTOCOL_CONFIGURATION_ALIAS_FEATURE_COUNT = 1;

  /**
   * The meta object id for the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolConfigurationStoreManagerImpl <em>Protocol Configuration Store Manager</em>}' class.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolConfigurationStoreManagerImpl
   * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolPackageImpl#getProtocolConfigurationStoreManager()
   * @generated
   */
  int PROTOCOL_CONFIGURATION_STORE_MANAGER = 4;

  /**
   * The feature id for the '<em><b>Protocol Configuration Alias Store</b></em>' containment reference list.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  int PROTOCOL_CONFIGURATION_STORE_MANAGER__PROTOCOL_CONFIGURATION_ALIAS_STORE = 0;

  /**
   * The number of structural features of the '<em>Protocol Configuration Store Manager</em>' class.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  int PROTOCOL_CONFIGURATION_STORE_MANAGER_FEATURE_COUNT = 1;

  /**
   * The meta object id for the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolConfigurationAliasStoreImpl <em>Protocol Configuration Alias Store</em>}' class.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolConfigurationAliasStoreImpl
   * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolPackageImpl#getProtocolConfigurationAliasStore()
   * @generated
   */
  int PROTOCOL_CONFIGURATION_ALIAS_STORE = 5;

  /**
   * The feature id for the '<em><b>Alias Name</b></em>' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  int PROTOCOL_CONFIGURATION_ALIAS_STORE__ALIAS_NAME = 0;

  /**
   * The feature id for the '<em><b>Configuration</b></em>' reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  int PROTOCOL_CONFIGURATION_ALIAS_STORE__CONFIGURATION = 1;

  /**
   * The number of structural features of the '<em>Protocol Configuration Alias Store</em>' class.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  int PROTOCOL_CONFIGURATION_ALIAS_STORE_FEATURE_COUNT = 2;

  /** The .NET (WCF) configuration, kept by EMF's reflective store: its client application's configuration file. */
  int DOT_NET_PROTOCOL_CONFIGURATION = 6;
  int DOT_NET_PROTOCOL_CONFIGURATION__APP_CONFIG = 0;


  /**
   * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfiguration <em>Protocol Configuration</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for class '<em>Protocol Configuration</em>'.
   * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfiguration
   * @generated
   */
  EClass getProtocolConfiguration();

  /**
   * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol <em>Protocol</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for class '<em>Protocol</em>'.
   * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol
   * @generated
   */
  EClass getProtocol();

  /**
   * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol#getName <em>Name</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for the attribute '<em>Name</em>'.
   * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol#getName()
   * @see #getProtocol()
   * @generated
   */
  EAttribute getProtocol_Name();

  /**
   * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol#isSelected <em>Selected</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for the attribute '<em>Selected</em>'.
   * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol#isSelected()
   * @see #getProtocol()
   * @generated
   */
  EAttribute getProtocol_Selected();

  /**
   * Returns the meta object for the reference '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol#getProtocolConfigurationAlias <em>Protocol Configuration Alias</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for the reference '<em>Protocol Configuration Alias</em>'.
   * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol#getProtocolConfigurationAlias()
   * @see #getProtocol()
   * @generated
   */
  EReference getProtocol_ProtocolConfigurationAlias();

  /**
   * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.BasicAuthentification <em>Basic Authentification</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for class '<em>Basic Authentification</em>'.
   * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.BasicAuthentification
   * @generated
   */
  EClass getBasicAuthentification();

  /**
   * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.BasicAuthentification#getUserName <em>User Name</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for the attribute '<em>User Name</em>'.
   * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.BasicAuthentification#getUserName()
   * @see #getBasicAuthentification()
   * @generated
   */
  EAttribute getBasicAuthentification_UserName();

  /**
   * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.BasicAuthentification#getPassword <em>Password</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for the attribute '<em>Password</em>'.
   * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.BasicAuthentification#getPassword()
   * @see #getBasicAuthentification()
   * @generated
   */
  EAttribute getBasicAuthentification_Password();

  /**
   * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAlias <em>Protocol Configuration Alias</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for class '<em>Protocol Configuration Alias</em>'.
   * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAlias
   * @generated
   */
  EClass getProtocolConfigurationAlias();

  /**
   * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAlias#getName <em>Name</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for the attribute '<em>Name</em>'.
   * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAlias#getName()
   * @see #getProtocolConfigurationAlias()
   * @generated
   */
  EAttribute getProtocolConfigurationAlias_Name();

  /**
   * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationStoreManager <em>Protocol Configuration Store Manager</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for class '<em>Protocol Configuration Store Manager</em>'.
   * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationStoreManager
   * @generated
   */
  EClass getProtocolConfigurationStoreManager();

  /**
   * Returns the meta object for the containment reference list '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationStoreManager#getProtocolConfigurationAliasStore <em>Protocol Configuration Alias Store</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for the containment reference list '<em>Protocol Configuration Alias Store</em>'.
   * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationStoreManager#getProtocolConfigurationAliasStore()
   * @see #getProtocolConfigurationStoreManager()
   * @generated
   */
  EReference getProtocolConfigurationStoreManager_ProtocolConfigurationAliasStore();

  /**
   * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore <em>Protocol Configuration Alias Store</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for class '<em>Protocol Configuration Alias Store</em>'.
   * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore
   * @generated
   */
  EClass getProtocolConfigurationAliasStore();

  /**
   * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore#getAliasName <em>Alias Name</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for the attribute '<em>Alias Name</em>'.
   * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore#getAliasName()
   * @see #getProtocolConfigurationAliasStore()
   * @generated
   */
  EAttribute getProtocolConfigurationAliasStore_AliasName();

  /**
   * Returns the meta object for the reference '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore#getConfiguration <em>Configuration</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for the reference '<em>Configuration</em>'.
   * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore#getConfiguration()
   * @see #getProtocolConfigurationAliasStore()
   * @generated
   */
  EReference getProtocolConfigurationAliasStore_Configuration();

  EClass getDotNetProtocolConfiguration();

  EReference getDotNetProtocolConfiguration_AppConfig();

  /**
   * Returns the factory that creates the instances of the model.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the factory that creates the instances of the model.
   * @generated
   */
  ProtocolFactory getProtocolFactory();

  /**
   * <!-- begin-user-doc -->
   * Defines literals for the meta objects that represent
   * <ul>
   *   <li>each class,</li>
   *   <li>each feature of each class,</li>
   *   <li>each enum,</li>
   *   <li>and each data type</li>
   * </ul>
   * <!-- end-user-doc -->
   * @generated
   */
  interface Literals 
  {
    /**
     * The meta object literal for the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolConfigurationImpl <em>Protocol Configuration</em>}' class.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolConfigurationImpl
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolPackageImpl#getProtocolConfiguration()
     * @generated
     */
    EClass PROTOCOL_CONFIGURATION = eINSTANCE.getProtocolConfiguration();

    /**
     * The meta object literal for the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolImpl <em>Protocol</em>}' class.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolImpl
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolPackageImpl#getProtocol()
     * @generated
     */
    EClass PROTOCOL = eINSTANCE.getProtocol();

    /**
     * The meta object literal for the '<em><b>Name</b></em>' attribute feature.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    EAttribute PROTOCOL__NAME = eINSTANCE.getProtocol_Name();

    /**
     * The meta object literal for the '<em><b>Selected</b></em>' attribute feature.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    EAttribute PROTOCOL__SELECTED = eINSTANCE.getProtocol_Selected();

    /**
     * The meta object literal for the '<em><b>Protocol Configuration Alias</b></em>' reference feature.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    EReference PROTOCOL__PROTOCOL_CONFIGURATION_ALIAS = eINSTANCE.getProtocol_ProtocolConfigurationAlias();

    /**
     * The meta object literal for the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.BasicAuthentificationImpl <em>Basic Authentification</em>}' class.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.BasicAuthentificationImpl
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolPackageImpl#getBasicAuthentification()
     * @generated
     */
    EClass BASIC_AUTHENTIFICATION = eINSTANCE.getBasicAuthentification();

    /**
     * The meta object literal for the '<em><b>User Name</b></em>' attribute feature.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    EAttribute BASIC_AUTHENTIFICATION__USER_NAME = eINSTANCE.getBasicAuthentification_UserName();

    /**
     * The meta object literal for the '<em><b>Password</b></em>' attribute feature.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    EAttribute BASIC_AUTHENTIFICATION__PASSWORD = eINSTANCE.getBasicAuthentification_Password();

    /**
     * The meta object literal for the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolConfigurationAliasImpl <em>Protocol Configuration Alias</em>}' class.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolConfigurationAliasImpl
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolPackageImpl#getProtocolConfigurationAlias()
     * @generated
     */
    EClass PROTOCOL_CONFIGURATION_ALIAS = eINSTANCE.getProtocolConfigurationAlias();

    /**
     * The meta object literal for the '<em><b>Name</b></em>' attribute feature.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    EAttribute PROTOCOL_CONFIGURATION_ALIAS__NAME = eINSTANCE.getProtocolConfigurationAlias_Name();

    /**
     * The meta object literal for the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolConfigurationStoreManagerImpl <em>Protocol Configuration Store Manager</em>}' class.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolConfigurationStoreManagerImpl
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolPackageImpl#getProtocolConfigurationStoreManager()
     * @generated
     */
    EClass PROTOCOL_CONFIGURATION_STORE_MANAGER = eINSTANCE.getProtocolConfigurationStoreManager();

    /**
     * The meta object literal for the '<em><b>Protocol Configuration Alias Store</b></em>' containment reference list feature.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    EReference PROTOCOL_CONFIGURATION_STORE_MANAGER__PROTOCOL_CONFIGURATION_ALIAS_STORE = eINSTANCE.getProtocolConfigurationStoreManager_ProtocolConfigurationAliasStore();

    /**
     * The meta object literal for the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolConfigurationAliasStoreImpl <em>Protocol Configuration Alias Store</em>}' class.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolConfigurationAliasStoreImpl
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolPackageImpl#getProtocolConfigurationAliasStore()
     * @generated
     */
    EClass PROTOCOL_CONFIGURATION_ALIAS_STORE = eINSTANCE.getProtocolConfigurationAliasStore();

    /**
     * The meta object literal for the '<em><b>Alias Name</b></em>' attribute feature.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    EAttribute PROTOCOL_CONFIGURATION_ALIAS_STORE__ALIAS_NAME = eINSTANCE.getProtocolConfigurationAliasStore_AliasName();

    /**
     * The meta object literal for the '<em><b>Configuration</b></em>' reference feature.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    EReference PROTOCOL_CONFIGURATION_ALIAS_STORE__CONFIGURATION = eINSTANCE.getProtocolConfigurationAliasStore_Configuration();

    EClass DOT_NET_PROTOCOL_CONFIGURATION = eINSTANCE.getDotNetProtocolConfiguration();

    EReference DOT_NET_PROTOCOL_CONFIGURATION__APP_CONFIG = eINSTANCE.getDotNetProtocolConfiguration_AppConfig();

  }

} //ProtocolPackage
