package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.impl.JmsPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface JmsPackage extends EPackage
{
	  /**
	   * The package name.
	   */
	  String eNAME = "jms"; //$NON-NLS-1$

	  /**
	   * The package namespace URI.
	   */
	  String eNS_URI = "http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/jms.ecore"; //$NON-NLS-1$

	  /**
	   * The package namespace name.
	   */
	  String eNS_PREFIX = "com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms"; //$NON-NLS-1$

	  /**
	   * The singleton instance of the package.
	   */
	  JmsPackage eINSTANCE = JmsPackageImpl.init();

	  /** 
	   * 
	   * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.impl.JMSProtocolConfigurationImpl
	   * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.impl.JmsPackageImpl#getJMSProtocolConfiguration()
	   * @generated
	   */
	  int JMS_PROTOCOL_CONFIGURATION = 0;

	  /**
	   * The feature id for the '<em><b>Destination Style</b></em>' attribute.
	   */ 
	  @SuppressWarnings("hiding")
	int JMS_PROTOCOL_CONFIGURATION__DESTINATION_STYLE = 0;

	  /**
	   * The feature id for the '<em><b>End Point Adress</b></em>' attribute.
	   * @ordered
	   */
	  @SuppressWarnings("hiding")
	int JMS_PROTOCOL_CONFIGURATION__END_POINT_ADRESS = 1;

	  @SuppressWarnings("hiding")
	int JMS_PROTOCOL_CONFIGURATION__USE_BASIC_AUTH = 2;

	  @SuppressWarnings("hiding")
	int JMS_PROTOCOL_CONFIGURATION__USE_CUSTOM_ADAPTER = 3;
	  
	  @SuppressWarnings("hiding")
	int JMS_PROTOCOL_CONFIGURATION__ADAPTER_CLASS_NAME = 4;

	  @SuppressWarnings("hiding")
	int JMS_PROTOCOL_CONFIGURATION__USE_TEXT_MESSAGE = 5;

	  @SuppressWarnings("hiding")
	int JMS_PROTOCOL_CONFIGURATION__USE_TEMPORARY_OBJECT = 6;

	  @SuppressWarnings("hiding")
	int JMS_PROTOCOL_CONFIGURATION__RECEPTION_POINT_ADDRESS = 7;

	  @SuppressWarnings("hiding")
	int JMS_PROTOCOL_CONFIGURATION__BASIC_AUTHENTIFICATION = 8;
	  
	  @SuppressWarnings("hiding")
	int JMS_PROTOCOL_CONFIGURATION__CONTEXT_FACTORY_INFORMATION = 9;
	  
	  @SuppressWarnings("hiding")
	int JMS_PROTOCOL_CONFIGURATION__CONNECTOR_INFORMATION = 10;
	  
	  /**
	   * The number of structural features of the '<em>JMS Protocol Configuration</em>' class.
	   * @ordered
	   */
	  @SuppressWarnings("hiding")
	int JMS_PROTOCOL_CONFIGURATION_FEATURE_COUNT = 11;

	  /**
	   * The meta object id for the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.impl.JMSProtocolImpl <em>JMS Protocol</em>}' class.
	   * <!-- begin-user-doc --> <!-- end-user-doc -->
	   */
	  int JMS_PROTOCOL = 1;

	  /**
	   * The feature id for the '<em><b>Name</b></em>' attribute.
	   * <!-- begin-user-doc --> <!-- end-user-doc -->
	   */
	  @SuppressWarnings("hiding")
	int JMS_PROTOCOL__NAME = 0;

	  /**
	   * The feature id for the '<em><b>Selected</b></em>' attribute.
	   * <!-- begin-user-doc --> <!-- end-user-doc -->
	   */
	  @SuppressWarnings("hiding")
	int JMS_PROTOCOL__SELECTED = 1;

	  /**
	   * The feature id for the '<em><b>Protocol Configuration Alias</b></em>' reference list.
	   * <!-- begin-user-doc --> <!-- end-user-doc -->
	   */
	  @SuppressWarnings("hiding")
	int JMS_PROTOCOL__PROTOCOL_CONFIGURATION_ALIAS = 2;

	  /**
	   * The number of structural features of the '<em>JMS Protocol</em>' class.
	   * <!-- begin-user-doc --> <!-- end-user-doc -->
	   * @ordered
	   */
	  @SuppressWarnings("hiding")
	int JMS_PROTOCOL_FEATURE_COUNT = 3;

	  /**
	   * The meta object id for the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.impl.JMSProtocolAliasImpl <em>JMS Protocol Alias</em>}' class.
	   * <!-- begin-user-doc --> <!-- end-user-doc -->
	   */
	  int JMS_PROTOCOL_ALIAS = 2;

	  /**
	   * The feature id for the '<em><b>Name</b></em>' attribute.
	   * <!-- begin-user-doc --> <!-- end-user-doc -->
	   */
	  @SuppressWarnings("hiding")
	int JMS_PROTOCOL_ALIAS__NAME = 0;

	  /**
	   * The feature id for the '<em><b>Simple Property Containment</b></em>' containment reference list.
	   * <!-- begin-user-doc --> <!-- end-user-doc -->
	   */
	  @SuppressWarnings("hiding")
	int JMS_PROTOCOL_ALIAS__SIMPLE_PROPERTY = 1;

	  /**
	   * The number of structural features of the '<em>JMS Protocol Alias</em>' class.
	   * <!-- begin-user-doc --> <!-- end-user-doc -->
	   * @ordered
	   */
	  @SuppressWarnings("hiding")
	int JMS_PROTOCOL_ALIAS_FEATURE_COUNT = 2;

	
	  /**
	   * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration <em>JMS Protocol Configuration</em>}'.
	   * <!-- begin-user-doc --> <!-- end-user-doc -->
	   *
	   */
	  EClass getJMSProtocolConfiguration();

	  /**
	   * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration#getDestinationStyle <em>Destination Style</em>}'.
	   */
	  EAttribute getJMSProtocolConfiguration_DestinationStyle();

	  /**
	   * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration#getEndPointAdress <em>End Point Adress</em>}'.
	   * <!-- begin-user-doc --> <!-- end-user-doc -->
	   * @return the meta object for the attribute '<em>End Point Adress</em>'.
	   */
	  EAttribute getJMSProtocolConfiguration_EndPointAdress();
	  
	  /**
	   * Returns the meta object for the attribute '
	   * {@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration#isUseBasicAuth <em>
	   * Use Basic Authentication</em>}'.
	   * @return the meta object for the attribute '<em>Use Basic Authentication</em>'.
	   * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration#isUseBasicAuth()
	   * @see #getJMSProtocolConfiguration()
	   * @generated
	   */
	  EAttribute getJMSProtocolConfiguration_UseBasicAuth();

	  /**
	   * Returns the meta object for the attribute '
	   * {@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration#isUseCustomAdapter <em>
	   * Use Custom Adapter</em>}'.
	   * @return the meta object for the attribute '<em>Use Custom Adapter</em>'.
	   * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration#isUseCustomAdapter()
	   * @see #getJMSProtocolConfiguration()
	   * @generated
	   */
	  EAttribute getJMSProtocolConfiguration_UseCustomAdapter();
	  
	  /**
	   * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration#getAdapterClassName <em>Adapter Class Name</em>}'.
	   * <!-- begin-user-doc --> <!-- end-user-doc -->
	   * @return the meta object for the attribute '<em>Adapter Class Name</em>'.
	   */
	  EAttribute getJMSProtocolConfiguration_AdapterClassName();
	  
	  /**
	   * Returns the meta object for the attribute '
	   * {@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration#isUseTextMessage <em>
	   * Use Text Message</em>}'.
	   * @return the meta object for the attribute '<em>Use Text Message</em>'.
	   * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration#isUseTextMessage()
	   * @see #getJMSProtocolConfiguration()
	   * @generated
	   */
	  EAttribute getJMSProtocolConfiguration_UseTextMessage();

	  /**
	   * Returns the meta object for the attribute '
	   * {@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration#isUseTemporaryObject <em>
	   * Use Temporary Object</em>}'.
	   * @return the meta object for the attribute '<em>Use Temporary Object</em>'.
	   * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration#isUseTemporaryObject()
	   * @see #getJMSProtocolConfiguration()
	   * @generated
	   */
	  EAttribute getJMSProtocolConfiguration_UseTemporaryObject();

	  /**
	   * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration#getReceptionPointAddress <em>Reception point address</em>}'.
	   * <!-- begin-user-doc --> <!-- end-user-doc -->
	   * @return the meta object for the attribute '<em>Reception point address</em>'.
	   */
	  EAttribute getJMSProtocolConfiguration_ReceptionPointAddress();

	  /**
	   * Returns the meta object for the reference '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration#getBasicAuthentification <em>Basic Authentification</em>}'.
	   * <!-- begin-user-doc --> <!-- end-user-doc -->
	   * @return the meta object for the reference '<em>Basic Authentification</em>'.
	   */
	  EReference getJMSProtocolConfiguration_BasicAuthentification();

	  EReference getJMSProtocolConfiguration_ContextFactoryInformation();
	  
	  EReference getJMSProtocolConfiguration_ConnectorInformation();
	  
	  /**
	   * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocol <em>JMS Protocol</em>}'.
	   * <!-- begin-user-doc --> <!-- end-user-doc -->
	   * @return the meta object for class '<em>JMS Protocol</em>'.
	   */
	  EClass getJMSProtocol();

	  /**
	   * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolAlias <em>JMS Protocol Alias</em>}'.
	   */
	  EClass getJMSProtocolAlias();

	  /**
	   * Returns the meta object for the containment reference '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolAlias#getSimpleProperty <em>Simple Property Containment</em>}'.
	   * <!-- begin-user-doc --> <!-- end-user-doc -->
	   * @return the meta object for the containment reference list '<em>Simple Property Containment</em>'.
	   */
	  EReference getJMSProtocolAlias_SimpleProperty();
	  
	  /**
	   * Returns the factory that creates the instances of the model.
	   * <!-- begin-user-doc --> <!-- end-user-doc -->
	   * @return the factory that creates the instances of the model.
	   */
	  JmsFactory getJmsFactory();

	
  
  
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
   *
   */
  interface Literals 
  {
    /**
     * The meta object literal for the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.impl.JMSProtocolConfigurationImpl <em>JMS Protocol Configuration</em>}' class.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     */
    EClass JMS_PROTOCOL_CONFIGURATION = eINSTANCE.getJMSProtocolConfiguration();

    /**
     * The meta object literal for the '<em><b>Destination Style</b></em>' attribute feature.
     */
    EAttribute JMS_PROTOCOL_CONFIGURATION__DESTINATION_STYLE = eINSTANCE.getJMSProtocolConfiguration_DestinationStyle();

    /**
     * The meta object literal for the '<em><b>End Point Adress</b></em>' attribute feature.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    EAttribute JMS_PROTOCOL_CONFIGURATION__END_POINT_ADRESS = eINSTANCE.getJMSProtocolConfiguration_EndPointAdress();
    
    /**
     * The meta object literal for the '<em><b>Use Basic Auth</b></em>' attribute feature.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    EAttribute JMS_PROTOCOL_CONFIGURATION__USE_BASIC_AUTH = eINSTANCE.getJMSProtocolConfiguration_UseBasicAuth();
    
    /**
     * The meta object literal for the '<em><b>Use Custom Adapter</b></em>' attribute feature.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    EAttribute JMS_PROTOCOL_CONFIGURATION__USE_CUSTOM_ADAPTER = eINSTANCE.getJMSProtocolConfiguration_UseCustomAdapter();
    
    /**
     * The meta object literal for the '<em><b>Adapter Class Name</b></em>' attribute feature.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    EAttribute JMS_PROTOCOL_CONFIGURATION__ADAPTER_CLASS_NAME = eINSTANCE.getJMSProtocolConfiguration_AdapterClassName();
    
    /**
     * The meta object literal for the '<em><b>Use Text Message</b></em>' attribute feature.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    EAttribute JMS_PROTOCOL_CONFIGURATION__USE_TEXT_MESSAGE = eINSTANCE.getJMSProtocolConfiguration_UseTextMessage();
    
    /**
     * The meta object literal for the '<em><b>Use Temporary Object</b></em>' attribute feature.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    EAttribute JMS_PROTOCOL_CONFIGURATION__USE_TEMPORARY_OBJECT = eINSTANCE.getJMSProtocolConfiguration_UseTemporaryObject();
    
    /**
     * The meta object literal for the '<em><b>Reception point address</b></em>' attribute feature.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    EAttribute JMS_PROTOCOL_CONFIGURATION__RECEPTION_POINT_ADDRESS = eINSTANCE.getJMSProtocolConfiguration_ReceptionPointAddress();
    
    /**
     * The meta object literal for the '<em><b>Basic auth</b></em>' reference feature.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    EReference JMS_PROTOCOL_CONFIGURATION__BASIC_AUTHENTIFICATION = eINSTANCE.getJMSProtocolConfiguration_BasicAuthentification();
    
    /**
     * The meta object literal for the '<em><b>Context Factory Information</b></em>' reference feature.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    EReference JMS_PROTOCOL_CONFIGURATION__CONTEXT_FACTORY_INFORMATION = eINSTANCE.getJMSProtocolConfiguration_ContextFactoryInformation();
    
    /**
     * The meta object literal for the '<em><b>Connector Information</b></em>' reference feature.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    EReference JMS_PROTOCOL_CONFIGURATION__CONNECTOR_INFORMATION = eINSTANCE.getJMSProtocolConfiguration_ConnectorInformation();
    
    /**
     * The meta object literal for the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.impl.JMSProtocolImpl <em>JMS Protocol</em>}' class.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     */
    EClass JMS_PROTOCOL = eINSTANCE.getJMSProtocol();

    /**
     * The meta object literal for the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.impl.JMSProtocolAliasImpl <em>JMS Protocol Alias</em>}' class.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     */
    EClass JMS_PROTOCOL_ALIAS = eINSTANCE.getJMSProtocolAlias();

    /**
     * The meta object literal for the '<em><b>Simple Property Containment</b></em>' containment reference feature.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     */
    EReference JMS_PROTOCOL_ALIAS__SIMPLE_PROPERTY = eINSTANCE.getJMSProtocolAlias_SimpleProperty();

  }

} //JmsPackage
