package com.ibm.rational.test.lt.models.wscore.transport;

import com.ibm.rational.test.lt.models.wscore.transport.impl.TransportPackageImpl;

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
 * @see com.ibm.rational.test.lt.models.wscore.transport.TransportFactory
 * @model kind="package"
 * @generated
 */
public interface TransportPackage extends EPackage
{
	/**
	 * The package name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNAME = "transport";

	/**
	 * The package namespace URI.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_URI = "http:///com/ibm/rational/test/lt/models/wscore/transport.ecore";

	/**
	 * The package namespace name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_PREFIX = "com.ibm.rational.test.lt.models.wscore.transport";

	/**
	 * The singleton instance of the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	TransportPackage eINSTANCE = TransportPackageImpl.init();

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.wscore.transport.impl.MessageTransporterImpl <em>Message Transporter</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.wscore.transport.impl.MessageTransporterImpl
	 * @see com.ibm.rational.test.lt.models.wscore.transport.impl.TransportPackageImpl#getMessageTransporter()
	 * @generated
	 */
	int MESSAGE_TRANSPORTER = 0;

	/**
	 * The feature id for the '<em><b>Context</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int MESSAGE_TRANSPORTER__CONTEXT = 0;

	/**
	 * The number of structural features of the '<em>Message Transporter</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int MESSAGE_TRANSPORTER_FEATURE_COUNT = 1;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.wscore.transport.impl.ReceptionListenerImpl <em>Reception Listener</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.wscore.transport.impl.ReceptionListenerImpl
	 * @see com.ibm.rational.test.lt.models.wscore.transport.impl.TransportPackageImpl#getReceptionListener()
	 * @generated
	 */
	int RECEPTION_LISTENER = 1;

	/**
	 * The number of structural features of the '<em>Reception Listener</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int RECEPTION_LISTENER_FEATURE_COUNT = 0;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.wscore.transport.impl.HttpTransporterImpl <em>Http Transporter</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.wscore.transport.impl.HttpTransporterImpl
	 * @see com.ibm.rational.test.lt.models.wscore.transport.impl.TransportPackageImpl#getHttpTransporter()
	 * @generated
	 */
	int HTTP_TRANSPORTER = 2;

	/**
	 * The feature id for the '<em><b>Context</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int HTTP_TRANSPORTER__CONTEXT = MESSAGE_TRANSPORTER__CONTEXT;

	/**
	 * The number of structural features of the '<em>Http Transporter</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int HTTP_TRANSPORTER_FEATURE_COUNT = MESSAGE_TRANSPORTER_FEATURE_COUNT + 0;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.wscore.transport.impl.JMSTransporterImpl <em>JMS Transporter</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.wscore.transport.impl.JMSTransporterImpl
	 * @see com.ibm.rational.test.lt.models.wscore.transport.impl.TransportPackageImpl#getJMSTransporter()
	 * @generated
	 */
	int JMS_TRANSPORTER = 3;

	/**
	 * The feature id for the '<em><b>Context</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int JMS_TRANSPORTER__CONTEXT = MESSAGE_TRANSPORTER__CONTEXT;

	/**
	 * The number of structural features of the '<em>JMS Transporter</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int JMS_TRANSPORTER_FEATURE_COUNT = MESSAGE_TRANSPORTER_FEATURE_COUNT + 0;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.wscore.transport.impl.TransportContextImpl <em>Transport Context</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.wscore.transport.impl.TransportContextImpl
	 * @see com.ibm.rational.test.lt.models.wscore.transport.impl.TransportPackageImpl#getTransportContext()
	 * @generated
	 */
	int TRANSPORT_CONTEXT = 4;

	/**
	 * The feature id for the '<em><b>RPT Web Service Configuration</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TRANSPORT_CONTEXT__RPT_WEB_SERVICE_CONFIGURATION = 0;

	/**
	 * The feature id for the '<em><b>WSDL Store</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TRANSPORT_CONTEXT__WSDL_STORE = 1;

	/**
	 * The number of structural features of the '<em>Transport Context</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TRANSPORT_CONTEXT_FEATURE_COUNT = 2;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.wscore.transport.impl.UIHttpTransporterImpl <em>UI Http Transporter</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.wscore.transport.impl.UIHttpTransporterImpl
	 * @see com.ibm.rational.test.lt.models.wscore.transport.impl.TransportPackageImpl#getUIHttpTransporter()
	 * @generated
	 */
	int UI_HTTP_TRANSPORTER = 5;

	/**
	 * The feature id for the '<em><b>Context</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int UI_HTTP_TRANSPORTER__CONTEXT = HTTP_TRANSPORTER__CONTEXT;

	/**
	 * The number of structural features of the '<em>UI Http Transporter</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int UI_HTTP_TRANSPORTER_FEATURE_COUNT = HTTP_TRANSPORTER_FEATURE_COUNT + 0;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.wscore.transport.impl.MQTransporterImpl <em>MQ Transporter</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.wscore.transport.impl.MQTransporterImpl
	 * @see com.ibm.rational.test.lt.models.wscore.transport.impl.TransportPackageImpl#getMQTransporter()
	 * @generated
	 */
	int MQ_TRANSPORTER = 6;

	/**
	 * The feature id for the '<em><b>Context</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int MQ_TRANSPORTER__CONTEXT = MESSAGE_TRANSPORTER__CONTEXT;

	/**
	 * The number of structural features of the '<em>MQ Transporter</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int MQ_TRANSPORTER_FEATURE_COUNT = MESSAGE_TRANSPORTER_FEATURE_COUNT + 0;


	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.transport.MessageTransporter <em>Message Transporter</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Message Transporter</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.transport.MessageTransporter
	 * @generated
	 */
	EClass getMessageTransporter();

	/**
	 * Returns the meta object for the reference '{@link com.ibm.rational.test.lt.models.wscore.transport.MessageTransporter#getContext <em>Context</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Context</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.transport.MessageTransporter#getContext()
	 * @see #getMessageTransporter()
	 * @generated
	 */
	EReference getMessageTransporter_Context();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.transport.ReceptionListener <em>Reception Listener</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Reception Listener</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.transport.ReceptionListener
	 * @generated
	 */
	EClass getReceptionListener();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.transport.HttpTransporter <em>Http Transporter</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Http Transporter</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.transport.HttpTransporter
	 * @generated
	 */
	EClass getHttpTransporter();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.transport.JMSTransporter <em>JMS Transporter</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>JMS Transporter</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.transport.JMSTransporter
	 * @generated
	 */
	EClass getJMSTransporter();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.transport.TransportContext <em>Transport Context</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Transport Context</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.transport.TransportContext
	 * @generated
	 */
	EClass getTransportContext();

	/**
	 * Returns the meta object for the reference '{@link com.ibm.rational.test.lt.models.wscore.transport.TransportContext#getRPTWebServiceConfiguration <em>RPT Web Service Configuration</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>RPT Web Service Configuration</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.transport.TransportContext#getRPTWebServiceConfiguration()
	 * @see #getTransportContext()
	 * @generated
	 */
	EReference getTransportContext_RPTWebServiceConfiguration();

	/**
	 * Returns the meta object for the reference '{@link com.ibm.rational.test.lt.models.wscore.transport.TransportContext#getWSDLStore <em>WSDL Store</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>WSDL Store</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.transport.TransportContext#getWSDLStore()
	 * @see #getTransportContext()
	 * @generated
	 */
	EReference getTransportContext_WSDLStore();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.transport.UIHttpTransporter <em>UI Http Transporter</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>UI Http Transporter</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.transport.UIHttpTransporter
	 * @generated
	 */
	EClass getUIHttpTransporter();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.transport.MQTransporter <em>MQ Transporter</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>MQ Transporter</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.transport.MQTransporter
	 * @generated
	 */
	EClass getMQTransporter();

	/**
	 * Returns the factory that creates the instances of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	TransportFactory getTransportFactory();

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
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.wscore.transport.impl.MessageTransporterImpl <em>Message Transporter</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.wscore.transport.impl.MessageTransporterImpl
		 * @see com.ibm.rational.test.lt.models.wscore.transport.impl.TransportPackageImpl#getMessageTransporter()
		 * @generated
		 */
		EClass MESSAGE_TRANSPORTER = eINSTANCE.getMessageTransporter();

		/**
		 * The meta object literal for the '<em><b>Context</b></em>' reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference MESSAGE_TRANSPORTER__CONTEXT = eINSTANCE.getMessageTransporter_Context();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.wscore.transport.impl.ReceptionListenerImpl <em>Reception Listener</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.wscore.transport.impl.ReceptionListenerImpl
		 * @see com.ibm.rational.test.lt.models.wscore.transport.impl.TransportPackageImpl#getReceptionListener()
		 * @generated
		 */
		EClass RECEPTION_LISTENER = eINSTANCE.getReceptionListener();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.wscore.transport.impl.HttpTransporterImpl <em>Http Transporter</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.wscore.transport.impl.HttpTransporterImpl
		 * @see com.ibm.rational.test.lt.models.wscore.transport.impl.TransportPackageImpl#getHttpTransporter()
		 * @generated
		 */
		EClass HTTP_TRANSPORTER = eINSTANCE.getHttpTransporter();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.wscore.transport.impl.JMSTransporterImpl <em>JMS Transporter</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.wscore.transport.impl.JMSTransporterImpl
		 * @see com.ibm.rational.test.lt.models.wscore.transport.impl.TransportPackageImpl#getJMSTransporter()
		 * @generated
		 */
		EClass JMS_TRANSPORTER = eINSTANCE.getJMSTransporter();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.wscore.transport.impl.TransportContextImpl <em>Transport Context</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.wscore.transport.impl.TransportContextImpl
		 * @see com.ibm.rational.test.lt.models.wscore.transport.impl.TransportPackageImpl#getTransportContext()
		 * @generated
		 */
		EClass TRANSPORT_CONTEXT = eINSTANCE.getTransportContext();

		/**
		 * The meta object literal for the '<em><b>RPT Web Service Configuration</b></em>' reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference TRANSPORT_CONTEXT__RPT_WEB_SERVICE_CONFIGURATION = eINSTANCE.getTransportContext_RPTWebServiceConfiguration();

		/**
		 * The meta object literal for the '<em><b>WSDL Store</b></em>' reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference TRANSPORT_CONTEXT__WSDL_STORE = eINSTANCE.getTransportContext_WSDLStore();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.wscore.transport.impl.UIHttpTransporterImpl <em>UI Http Transporter</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.wscore.transport.impl.UIHttpTransporterImpl
		 * @see com.ibm.rational.test.lt.models.wscore.transport.impl.TransportPackageImpl#getUIHttpTransporter()
		 * @generated
		 */
		EClass UI_HTTP_TRANSPORTER = eINSTANCE.getUIHttpTransporter();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.wscore.transport.impl.MQTransporterImpl <em>MQ Transporter</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.wscore.transport.impl.MQTransporterImpl
		 * @see com.ibm.rational.test.lt.models.wscore.transport.impl.TransportPackageImpl#getMQTransporter()
		 * @generated
		 */
		EClass MQ_TRANSPORTER = eINSTANCE.getMQTransporter();

	}

} //TransportPackage
