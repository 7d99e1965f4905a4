package com.ibm.rational.test.lt.models.wscore.backward7001.datamodel;

import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.impl.DatamodelPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/** <p>
 * The <b>Package </b> for the model. It contains accessors for the metadata to
 * create and inspect the package, and to create instances of the classes
 * </p>
 * 
 *
 * 
 */
public interface DatamodelPackage extends EPackage
{

	/**
	 * The package name. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 */
	String eNAME = "datamodel"; //$NON-NLS-1$

	/**
	 * The package namespace URI. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 */
	String eNS_URI = "http:///com/ibm/rational/test/lt/models/wscore7001/datamodel.ecore"; //$NON-NLS-1$

	/**
	 * The package namespace name. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 */
	String eNS_PREFIX = "com.ibm.rational.test.lt.models.wscore7001.datamodel"; //$NON-NLS-1$

	/**
	 * The singleton instance of the package. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 */
	DatamodelPackage eINSTANCE = DatamodelPackageImpl.init();

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.impl.TreeElementImpl <em>Tree Element</em>
	 * }' class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 */
	int TREE_ELEMENT = 0;
	/**
	 * The feature id for the '<em><b>ID</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int TREE_ELEMENT__ID = 0;
	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int TREE_ELEMENT__NAME = 1;
	/**
	 * The feature id for the '<em><b>Childs</b></em>' containment reference
	 * list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int TREE_ELEMENT__CHILDS = 2;
	/**
	 * The feature id for the '<em><b>Parent</b></em>' container reference.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int TREE_ELEMENT__PARENT = 3;
	/**
	 * The number of structural features of the '<em> Tree Element</em>' class.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int TREE_ELEMENT_FEATURE_COUNT = 4;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.impl.ISoapContainerImpl <em>ISoap Container</em>
	 * }' class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 */
	int ISOAP_CONTAINER = 10;
	/**
	 * The feature id for the '<em><b>Wsdl Link</b></em>' containment
	 * reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int ISOAP_CONTAINER__WSDL_LINK = 0;
	/**
	 * The feature id for the '<em><b>Attachments</b></em>' containment
	 * reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int ISOAP_CONTAINER__ATTACHMENTS = 1;
	/**
	 * The number of structural features of the '<em>ISoap Container</em>'
	 * class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int ISOAP_CONTAINER_FEATURE_COUNT = 2;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.impl.MessageImpl <em>Message</em>
	 * }' class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 */
	int MESSAGE = 1;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.impl.XmlElementImpl <em>Xml Element</em>
	 * }' class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 */
	int XML_ELEMENT = 3;
	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.impl.MessageAnswerImpl <em>Message Answer</em>
	 * }' class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 */
	int MESSAGE_ANSWER = 2;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.impl.EnvelopeImpl <em>Envelope</em>
	 * }' class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 */
	int ENVELOPE = 4;

	/**
	 * The meta object id for the '{@link MessageCall <em>Message
	 * Call</em>}' class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 */
	int MESSAGE_CALL = 5;

	/**
	 * The meta object id for the '{@link Body <em>Body</em>}' class.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 */
	int BODY = 6;

	/**
	 * The meta object id for the '{@link WsdlLink <em>Wsdl Link</em>}'
	 * class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 */
	int WSDL_LINK = 7;

	/**
	 * The meta object id for the '{@link SimpleWsdlLink <em>Simple Wsdl
	 * Link</em>}' class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 */
	int SIMPLE_WSDL_LINK = 8;

	/**
	 * The meta object id for the '{@link RPTWebServiceConfiguration <em>RPT Web Service Configuration</em>}' class.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 */
	int RPT_WEB_SERVICE_CONFIGURATION = 9;
	/**
	 * The meta object id for the '{@link ISoapAnswer <em>ISoap Answer</em>}' class.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 */
	int ISOAP_ANSWER = 11;
	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.impl.SimpleAnswerImpl <em>Simple Answer</em>
	 * }' class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 */
	int SIMPLE_ANSWER = 12;
	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.impl.SimpleSoapContainerImpl <em>Simple Soap Container</em>
	 * }' class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 */
	int SIMPLE_SOAP_CONTAINER = 13;
	/**
	 * The feature id for the '<em><b>Wsdl Link</b></em>' containment
	 * reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int SIMPLE_SOAP_CONTAINER__WSDL_LINK = 0;
	/**
	 * The feature id for the '<em><b>Attachments</b></em>' containment
	 * reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int SIMPLE_SOAP_CONTAINER__ATTACHMENTS = 1;
	/**
	 * The number of structural features of the '<em>Simple Soap
	 * Container</em>' class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int SIMPLE_SOAP_CONTAINER_FEATURE_COUNT = 2;
	/**
	 * The feature id for the '<em><b>Wsdl Link</b></em>' containment
	 * reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int MESSAGE__WSDL_LINK = SIMPLE_SOAP_CONTAINER__WSDL_LINK;
	/**
	 * The feature id for the '<em><b>Attachments</b></em>' containment
	 * reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int MESSAGE__ATTACHMENTS = SIMPLE_SOAP_CONTAINER__ATTACHMENTS;
	/**
	 * The feature id for the '<em><b>Envelope</b></em>' containment
	 * reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int MESSAGE__ENVELOPE = SIMPLE_SOAP_CONTAINER_FEATURE_COUNT + 0;
	/**
	 * The number of structural features of the '<em>Message</em>' class.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int MESSAGE_FEATURE_COUNT = SIMPLE_SOAP_CONTAINER_FEATURE_COUNT + 1;
	/**
	 * The feature id for the '<em><b>Wsdl Link</b></em>' containment
	 * reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int MESSAGE_ANSWER__WSDL_LINK = MESSAGE__WSDL_LINK;
	/**
	 * The feature id for the '<em><b>Attachments</b></em>' containment
	 * reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int MESSAGE_ANSWER__ATTACHMENTS = MESSAGE__ATTACHMENTS;

	/**
	 * The feature id for the '<em><b>Envelope</b></em>' containment
	 * reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int MESSAGE_ANSWER__ENVELOPE = MESSAGE__ENVELOPE;

	/**
	 * The feature id for the '<em><b>Simple Property</b></em>' containment
	 * reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int MESSAGE_ANSWER__SIMPLE_PROPERTY = MESSAGE_FEATURE_COUNT + 0;

	/**
	 * The number of structural features of the '<em>Message Answer</em>'
	 * class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int MESSAGE_ANSWER_FEATURE_COUNT = MESSAGE_FEATURE_COUNT + 1;

	/**
	 * The feature id for the '<em><b>ID</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int XML_ELEMENT__ID = TREE_ELEMENT__ID;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int XML_ELEMENT__NAME = TREE_ELEMENT__NAME;

	/**
	 * The feature id for the '<em><b>Childs</b></em>' containment reference
	 * list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int XML_ELEMENT__CHILDS = TREE_ELEMENT__CHILDS;

	/**
	 * The feature id for the '<em><b>Parent</b></em>' container reference.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int XML_ELEMENT__PARENT = TREE_ELEMENT__PARENT;

	/**
	 * The feature id for the '<em><b>Name Space</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int XML_ELEMENT__NAME_SPACE = TREE_ELEMENT_FEATURE_COUNT + 0;
	/**
	 * The feature id for the '<em><b>Element Data Value</b></em>' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int XML_ELEMENT__ELEMENT_DATA_VALUE = TREE_ELEMENT_FEATURE_COUNT + 1;
	/**
	 * The feature id for the '<em><b>Xml Element Attribute</b></em>' containment
	 * reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int XML_ELEMENT__XML_ELEMENT_ATTRIBUTE = TREE_ELEMENT_FEATURE_COUNT + 2;

	/**
	 * The feature id for the '<em><b>Xml Element Name Space</b></em>'
	 * containment reference list. <!-- begin-user-doc --> <!-- end-user-doc
	 * -->
	 * 
	 * 
	 */
	int XML_ELEMENT__XML_ELEMENT_NAME_SPACE = TREE_ELEMENT_FEATURE_COUNT + 3;

	/**
	 * The feature id for the '<em><b>Regular Expression</b></em>'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc
	 * -->
	 * 
	 * 
	 */
	int XML_ELEMENT__REGULAR_EXPRESSION = TREE_ELEMENT_FEATURE_COUNT + 4;

	/**
	 * The number of structural features of the '<em>Xml Element</em>'
	 * class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int XML_ELEMENT_FEATURE_COUNT = TREE_ELEMENT_FEATURE_COUNT + 5;

	/**
	 * The feature id for the '<em><b>ID</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int ENVELOPE__ID = TREE_ELEMENT__ID;
	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int ENVELOPE__NAME = TREE_ELEMENT__NAME;
	/**
	 * The feature id for the '<em><b>Childs</b></em>' containment reference
	 * list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int ENVELOPE__CHILDS = TREE_ELEMENT__CHILDS;
	/**
	 * The feature id for the '<em><b>Parent</b></em>' container reference.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int ENVELOPE__PARENT = TREE_ELEMENT__PARENT;
	/**
	 * The feature id for the '<em><b>Name Space</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int ENVELOPE__NAME_SPACE = XML_ELEMENT__NAME_SPACE;
	/**
	 * The feature id for the '<em><b>Element Data Value</b></em>' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int ENVELOPE__ELEMENT_DATA_VALUE = XML_ELEMENT__ELEMENT_DATA_VALUE;
	/**
	 * The feature id for the '<em><b>Xml Element Attribute</b></em>' containment
	 * reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int ENVELOPE__XML_ELEMENT_ATTRIBUTE = XML_ELEMENT__XML_ELEMENT_ATTRIBUTE;

	/**
	 * The feature id for the '<em><b>Xml Element Name Space</b></em>'
	 * containment reference list. <!-- begin-user-doc --> <!-- end-user-doc
	 * -->
	 * 
	 * 
	 */
	int ENVELOPE__XML_ELEMENT_NAME_SPACE = XML_ELEMENT__XML_ELEMENT_NAME_SPACE;
	/**
	 * The feature id for the '<em><b>Regular Expression</b></em>'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc
	 * -->
	 * 
	 * 
	 */
	int ENVELOPE__REGULAR_EXPRESSION = XML_ELEMENT__REGULAR_EXPRESSION;
	/**
	 * The feature id for the '<em><b>Body</b></em>' containment reference.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int ENVELOPE__BODY = XML_ELEMENT_FEATURE_COUNT + 0;
	/**
	 * The number of structural features of the '<em>Envelope</em>' class.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int ENVELOPE_FEATURE_COUNT = XML_ELEMENT_FEATURE_COUNT + 1;

	/**
	 * The feature id for the '<em><b>Wsdl Link</b></em>' containment
	 * reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int MESSAGE_CALL__WSDL_LINK = MESSAGE__WSDL_LINK;
	/**
	 * The feature id for the '<em><b>Attachments</b></em>' containment
	 * reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int MESSAGE_CALL__ATTACHMENTS = MESSAGE__ATTACHMENTS;
	/**
	 * The feature id for the '<em><b>Envelope</b></em>' containment
	 * reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int MESSAGE_CALL__ENVELOPE = MESSAGE__ENVELOPE;
	/**
	 * The feature id for the '<em><b>One Way</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int MESSAGE_CALL__ONE_WAY = MESSAGE_FEATURE_COUNT + 0;

	/**
	 * The feature id for the '<em><b>Time Out</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int MESSAGE_CALL__TIME_OUT = MESSAGE_FEATURE_COUNT + 1;

	/**
	 * The feature id for the '<em><b>Think Time</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int MESSAGE_CALL__THINK_TIME = MESSAGE_FEATURE_COUNT + 2;

	/**
	 * The feature id for the '<em><b>Protocol</b></em>' containment
	 * reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int MESSAGE_CALL__PROTOCOL = MESSAGE_FEATURE_COUNT + 3;

	/**
	 * The number of structural features of the '<em>Message Call</em>'
	 * class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int MESSAGE_CALL_FEATURE_COUNT = MESSAGE_FEATURE_COUNT + 4;

	/**
	 * The feature id for the '<em><b>ID</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int BODY__ID = XML_ELEMENT__ID;
	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int BODY__NAME = XML_ELEMENT__NAME;
	/**
	 * The feature id for the '<em><b>Childs</b></em>' containment reference
	 * list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int BODY__CHILDS = XML_ELEMENT__CHILDS;
	/**
	 * The feature id for the '<em><b>Parent</b></em>' container reference.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int BODY__PARENT = XML_ELEMENT__PARENT;
	/**
	 * The feature id for the '<em><b>Name Space</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int BODY__NAME_SPACE = XML_ELEMENT__NAME_SPACE;
	/**
	 * The feature id for the '<em><b>Element Data Value</b></em>' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int BODY__ELEMENT_DATA_VALUE = XML_ELEMENT__ELEMENT_DATA_VALUE;
	/**
	 * The feature id for the '<em><b>Xml Element Attribute</b></em>' containment
	 * reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int BODY__XML_ELEMENT_ATTRIBUTE = XML_ELEMENT__XML_ELEMENT_ATTRIBUTE;

	/**
	 * The feature id for the '<em><b>Xml Element Name Space</b></em>'
	 * containment reference list. <!-- begin-user-doc --> <!-- end-user-doc
	 * -->
	 * 
	 * 
	 */
	int BODY__XML_ELEMENT_NAME_SPACE = XML_ELEMENT__XML_ELEMENT_NAME_SPACE;
	/**
	 * The feature id for the '<em><b>Regular Expression</b></em>'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc
	 * -->
	 * 
	 * 
	 */
	int BODY__REGULAR_EXPRESSION = XML_ELEMENT__REGULAR_EXPRESSION;
	/**
	 * The number of structural features of the '<em>Body</em>' class. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int BODY_FEATURE_COUNT = XML_ELEMENT_FEATURE_COUNT + 0;
	/**
	 * The number of structural features of the '<em>Wsdl Link</em>' class.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int WSDL_LINK_FEATURE_COUNT = 0;
	/**
	 * The feature id for the '<em><b>Wsdl Port ID</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int SIMPLE_WSDL_LINK__WSDL_PORT_ID = 0;
	/**
	 * The number of structural features of the '<em>Simple Wsdl Link</em>'
	 * class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int SIMPLE_WSDL_LINK_FEATURE_COUNT = WSDL_LINK_FEATURE_COUNT + 1;
	/**
	 * The feature id for the '<em><b>Protocol Configurations</b></em>'
	 * containment reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int RPT_WEB_SERVICE_CONFIGURATION__PROTOCOL_CONFIGURATIONS = 0;
	/**
	 * The feature id for the '<em><b>SSL Store</b></em>' reference. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int RPT_WEB_SERVICE_CONFIGURATION__SSL_STORE = 1;
	/**
	 * The number of structural features of the '<em>RPT Web Service Configuration</em>'
	 * class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int RPT_WEB_SERVICE_CONFIGURATION_FEATURE_COUNT = 2;
	/**
	 * The feature id for the '<em><b>Wsdl Link</b></em>' containment
	 * reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int ISOAP_ANSWER__WSDL_LINK = ISOAP_CONTAINER__WSDL_LINK;
	/**
	 * The feature id for the '<em><b>Attachments</b></em>' containment
	 * reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int ISOAP_ANSWER__ATTACHMENTS = ISOAP_CONTAINER__ATTACHMENTS;
	/**
	 * The feature id for the '<em><b>Simple Property</b></em>' containment
	 * reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int ISOAP_ANSWER__SIMPLE_PROPERTY = ISOAP_CONTAINER_FEATURE_COUNT + 0;
	/**
	 * The number of structural features of the '<em>ISoap Answer</em>'
	 * class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int ISOAP_ANSWER_FEATURE_COUNT = ISOAP_CONTAINER_FEATURE_COUNT + 1;
	/**
	 * The feature id for the '<em><b>Wsdl Link</b></em>' containment
	 * reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int SIMPLE_ANSWER__WSDL_LINK = SIMPLE_SOAP_CONTAINER__WSDL_LINK;
	/**
	 * The feature id for the '<em><b>Attachments</b></em>' containment
	 * reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int SIMPLE_ANSWER__ATTACHMENTS = SIMPLE_SOAP_CONTAINER__ATTACHMENTS;
	/**
	 * The feature id for the '<em><b>Simple Property</b></em>' containment
	 * reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int SIMPLE_ANSWER__SIMPLE_PROPERTY = SIMPLE_SOAP_CONTAINER_FEATURE_COUNT + 0;
	/**
	 * The number of structural features of the '<em>Simple Answer</em>'
	 * class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	int SIMPLE_ANSWER_FEATURE_COUNT = SIMPLE_SOAP_CONTAINER_FEATURE_COUNT + 1;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.impl.WSDLInformationContainerImpl <em>WSDL Information Container</em>}' class.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	int WSDL_INFORMATION_CONTAINER = 14;

	/**
	 * The feature id for the '<em><b>Security Operation Configuration</b></em>' containment reference list.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int WSDL_INFORMATION_CONTAINER__SECURITY_OPERATION_CONFIGURATION = 0;

	/**
	 * The feature id for the '<em><b>Key Store</b></em>' containment reference list.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int WSDL_INFORMATION_CONTAINER__KEY_STORE = 1;

	/**
	 * The feature id for the '<em><b>Wsdl</b></em>' containment reference list.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int WSDL_INFORMATION_CONTAINER__WSDL = 2;

	/**
	 * The number of structural features of the '<em>WSDL Information Container</em>' class.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int WSDL_INFORMATION_CONTAINER_FEATURE_COUNT = 3;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.impl.WSDLStoreImpl <em>WSDL Store</em>}' class.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	int WSDL_STORE = 15;

	/**
	 * The feature id for the '<em><b>WSDL Information Container</b></em>' containment reference.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int WSDL_STORE__WSDL_INFORMATION_CONTAINER = 0;

	/**
	 * The number of structural features of the '<em>WSDL Store</em>' class.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int WSDL_STORE_FEATURE_COUNT = 1;

	/**
	 * Returns the meta object for class '{@link TreeElement <em>Tree
	 * Element</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 * 
	 * 
	 */
	EClass getTreeElement();

	/**
	 * Returns the meta object for the attribute '{@link TreeElement#getName <em>Name</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 * 
	 */
	EAttribute getTreeElement_Name();

	/**
	 * Returns the meta object for the containment reference list '{@link TreeElement#getChilds <em>Childs</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	EReference getTreeElement_Childs();

	/**
	 * Returns the meta object for the container reference '{@link TreeElement#getParent <em>Parent</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	EReference getTreeElement_Parent();

	/**
	 * Returns the meta object for class '{@link Message <em>Message</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 * 
	 * 
	 */
	EClass getMessage();

	/**
	 * Returns the meta object for the containment reference '{@link Message#getEnvelope <em>Envelope</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	EReference getMessage_Envelope();

	/**
	 * Returns the meta object for class '{@link MessageAnswer
	 * <em>Message Answer</em>}'. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * 
	 * 
	 * 
	 */
	EClass getMessageAnswer();

	/**
	 * Returns the meta object for class '{@link XmlElement <em>Xml
	 * Element</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 * 
	 * 
	 */
	EClass getXmlElement();

	/**
	 * Returns the meta object for the attribute '{@link XmlElement#getNameSpace <em>Name Space</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 * 
	 */
	EAttribute getXmlElement_NameSpace();

	/**
	 * Returns the meta object for the attribute '{@link XmlElement#getElementDataValue <em>Element Data Value</em>}
	 * '. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 * 
	 */
	EAttribute getXmlElement_ElementDataValue();

	/**
	 * Returns the meta object for the containment reference list '{@link XmlElement#getXmlElementAttribute
	 * <em>Xml Element Attribute</em>}'. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * 
	 */
	EReference getXmlElement_XmlElementAttribute();

	/**
	 * Returns the meta object for the containment reference list '{@link XmlElement#getXmlElementNameSpace
	 * <em>Xml Element Name Space</em>}'. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * 
	 */
	EReference getXmlElement_XmlElementNameSpace();

	/**
	 * Returns the meta object for the attribute '{@link XmlElement#getRegularExpression
	 * <em>Regular Expression</em>}'. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * 
	 */
	EAttribute getXmlElement_RegularExpression();
	
	/**
	 * Returns the meta object for class '{@link Envelope
	 * <em>Envelope</em>}'. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * 
	 * 
	 * 
	 */
	EClass getEnvelope();

	/**
	 * Returns the meta object for the containment reference '{@link Envelope#getBody <em>Body</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	EReference getEnvelope_Body();

	/**
	 * Returns the meta object for class '{@link MessageCall <em>Message
	 * Call</em>}'. <!-- begin-user-doc --> <!-- end-user-doc
	 * -->
	 * 
	 * 
	 * 
	 * 
	 */
	EClass getMessageCall();

	/**
	 * Returns the meta object for the attribute '{@link MessageCall#isOneWay
	 * <em>One Way</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 * 
	 */
	EAttribute getMessageCall_OneWay();

	/**
	 * Returns the meta object for the attribute '{@link MessageCall#getTimeOut
	 * <em>Time Out</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 * 
	 */
	EAttribute getMessageCall_TimeOut();

	/**
	 * Returns the meta object for the attribute '{@link MessageCall#getThinkTime
	 * <em>Think Time</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 * 
	 */
	EAttribute getMessageCall_ThinkTime();

	/**
	 * Returns the meta object for the containment reference list
	 * '{@link MessageCall#getProtocol <em>Protocol</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the containment reference list '<em>Protocol</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.MessageCall#getProtocol()
	 * @see #getMessageCall()
	 */
	EReference getMessageCall_Protocol();

	/**
	 * Returns the meta object for class
	 * '{@link Body <em>Body</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 * 
	 * 
	 */
	EClass getBody();

	/**
	 * Returns the meta object for class '{@link WsdlLink
	 * <em>Wsdl Link</em>}'. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * 
	 * 
	 * 
	 */
	EClass getWsdlLink();

	/**
	 * Returns the meta object for class
	 * '{@link SimpleWsdlLink <em>Simple Wsdl Link</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 * 
	 * 
	 */
	EClass getSimpleWsdlLink();

	/**
	 * Returns the meta object for the attribute
	 * '{@link SimpleWsdlLink#getWsdlPortID <em>Wsdl Port ID</em>}
	 * '. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 * 
	 */
	EAttribute getSimpleWsdlLink_WsdlPortID();

	/**
	 * Returns the meta object for class
	 * '{@link RPTWebServiceConfiguration <em>RPT Web Service Configuration</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	EClass getRPTWebServiceConfiguration();

	/**
	 * Returns the meta object for the containment reference '{@link RPTWebServiceConfiguration#getProtocolConfigurations
	 * <em>Protocol Configurations</em>}'. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * 
	 */
	EReference getRPTWebServiceConfiguration_ProtocolConfigurations();

	/**
	 * Returns the meta object for the reference '{@link RPTWebServiceConfiguration#getSslStore
	 * <em>SSL Store</em>}'. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * 
	 */
	EReference getRPTWebServiceConfiguration_SslStore();
	/**
	 * Returns the meta object for class
	 * '{@link ISoapContainer <em>ISoap Container</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 * 
	 * 
	 */
	EClass getISoapContainer();

	/**
	 * Returns the meta object for the containment reference
	 * '{@link ISoapContainer#getWsdlLink <em>Wsdl Link</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	EReference getISoapContainer_WsdlLink();

	/**
	 * Returns the meta object for the containment reference
	 * '{@link ISoapContainer#getAttachments <em>Attachments</em>}
	 * '. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	EReference getISoapContainer_Attachments();
	
	/**
	 * Returns the meta object for class
	 * '{@link ISoapAnswer <em>ISoap Answer</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 * 
	 * 
	 */
	EClass getISoapAnswer();
	/**
	 * Returns the meta object for the containment reference list
	 * '{@link ISoapAnswer#getSimpleProperty <em>Simple Property</em>}
	 * '. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	EReference getISoapAnswer_SimpleProperty();

	/**
	 * Returns the meta object for class '{@link SimpleAnswer
	 * <em>Simple Answer</em>}'. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * 
	 * 
	 * 
	 */
	EClass getSimpleAnswer();
	
	EClass getSimpleSoapContainer();
	
	/** 
	 * Returns the meta object for class '{@link WSDLInformationContainer
	 * <em>WSDL Information Container</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	EClass getWSDLInformationContainer();

	/** 
	 * Returns the meta object for the containment reference list '{@link WSDLInformationContainer#getSecurityOperationConfiguration
	 * <em>Security Operation Configuration</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	EReference getWSDLInformationContainer_SecurityOperationConfiguration();

	/**
	 * Returns the meta object for the containment reference list '{@link WSDLInformationContainer#getKeyStore
	 * <em>Key Store</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	EReference getWSDLInformationContainer_KeyStore();

	/** 
	 * Returns the meta object for the containment reference list '{@link WSDLInformationContainer#getWsdl
	 * <em>Wsdl</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	EReference getWSDLInformationContainer_Wsdl();

	/**
	 * Returns the meta object for the class '{@link WSDLStore <em>Wsdl Store</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	EClass getWSDLStore();

	/** 
	 * Returns the meta object for the containment reference list '{@link WSDLStore#getWSDLInformationContainer
	 * <em>WSDL Information Container</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	EReference getWSDLStore_WSDLInformationContainer();

	/**
	 * Returns the factory that creates the instances of the model. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	DatamodelFactory getDatamodelFactory();

	/**
	 * <p>
	 * Defines literals for the meta objects that represent<!--
	 * begin-user-doc --> <!-- end-user-doc --> each class, and each feature
	 * of each class.
	 * </p>
	 * 
	 *  
	 */
	public interface Literals
	{

		/** 
		 *  meta object literal. <!-- begin-user-doc -->
         * <!-- end-user-doc -->
		 * 
		 */
		EClass TREE_ELEMENT = DatamodelPackage.eINSTANCE.getTreeElement();

		/** 
         * meta object literal. <!-- begin-user-doc -->
         * <!-- end-user-doc -->
		 * 
		 * 
		 * 
		 */
		EAttribute TREE_ELEMENT__NAME = DatamodelPackage.eINSTANCE.getTreeElement_Name();

		/**  meta object
		 * literal. <!-- begin-user-doc --> <!--
		 * end-user-doc -->
		 * 
		 * 
		 * 
		 */
		EReference TREE_ELEMENT__CHILDS = DatamodelPackage.eINSTANCE.getTreeElement_Childs();

		/**  meta object
		 * literal. <!-- begin-user-doc --> <!--
		 * end-user-doc -->
		 * 
		 * 
		 * 
		 */
		EReference TREE_ELEMENT__PARENT = DatamodelPackage.eINSTANCE.getTreeElement_Parent();

		/** <!-- begin-user-doc -->
         * meta object literal. <!-- end-user-doc -->
		 * 
		 * 
		 */
		EClass MESSAGE = DatamodelPackage.eINSTANCE.getMessage();

		/** <!-- begin-user-doc -->
         * meta object literal. <!-- end-user-doc -->
		 * 
		 * 
		 * 
		 * 
		 */
		EReference MESSAGE__ENVELOPE = DatamodelPackage.eINSTANCE.getMessage_Envelope();

		/** 
		 * meta object literal. <!--
		 * begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * 
		 */
		EClass MESSAGE_ANSWER = DatamodelPackage.eINSTANCE.getMessageAnswer();

		/**  meta object
		 * literal. <!-- begin-user-doc --> <!--
		 * end-user-doc -->
		 * 
		 * 
		 * 
		 */
		EClass XML_ELEMENT = DatamodelPackage.eINSTANCE.getXmlElement();

		/**  meta object
		 * literal. <!-- begin-user-doc --> <!--
		 * end-user-doc -->
		 * 
		 * 
		 * 
		 */
		EAttribute XML_ELEMENT__NAME_SPACE = DatamodelPackage.eINSTANCE.getXmlElement_NameSpace();

		/**  meta object
		 * literal. <!-- begin-user-doc --> <!--
		 * end-user-doc -->
		 * 
		 * 
		 * 
		 */
		EAttribute XML_ELEMENT__ELEMENT_DATA_VALUE = DatamodelPackage.eINSTANCE.getXmlElement_ElementDataValue();

		/**  meta object
		 * literal. <!-- begin-user-doc --> <!--
		 * end-user-doc -->
		 * 
		 * 
		 * 
		 */
		EReference XML_ELEMENT__XML_ELEMENT_ATTRIBUTE = DatamodelPackage.eINSTANCE.getXmlElement_XmlElementAttribute();

		/**  meta object
		 * literal. <!-- begin-user-doc --> <!--
		 * end-user-doc -->
		 * 
		 * 
		 * 
		 */
		EReference XML_ELEMENT__XML_ELEMENT_NAME_SPACE = DatamodelPackage.eINSTANCE.getXmlElement_XmlElementNameSpace();

		/**  meta object
		 * literal. <!-- begin-user-doc --> <!--
		 * end-user-doc -->
		 * 
		 * 
		 * 
		 */
		EAttribute XML_ELEMENT__REGULAR_EXPRESSION = DatamodelPackage.eINSTANCE.getXmlElement_RegularExpression();
		
		

		/** <!-- begin-user-doc -->
         * meta object literal. <!-- end-user-doc -->
		 * 
		 * 
		 */
		EClass ENVELOPE = DatamodelPackage.eINSTANCE.getEnvelope();

		/** <!-- begin-user-doc -->
         * meta object literal. <!-- end-user-doc -->
		 * 
		 * 
		 * 
		 * 
		 */
		EReference ENVELOPE__BODY = DatamodelPackage.eINSTANCE.getEnvelope_Body();

		/** <!-- begin-user-doc -->
         * meta object literal. <!-- end-user-doc -->
		 * 
		 * 
		 */
		EClass MESSAGE_CALL = DatamodelPackage.eINSTANCE.getMessageCall();
		/**
         * meta object literal. <!-- begin-user-doc --> <!--
         * end-user-doc -->
		 * 
		 * 
		 * 
		 */
		EAttribute MESSAGE_CALL__ONE_WAY = DatamodelPackage.eINSTANCE.getMessageCall_OneWay();

		/**
         * meta object literal. <!-- begin-user-doc --> <!--
         * end-user-doc -->
		 * 
		 * 
		 * 
		 */
		EAttribute MESSAGE_CALL__TIME_OUT = DatamodelPackage.eINSTANCE.getMessageCall_TimeOut();

		/**
         * meta object literal. <!-- begin-user-doc --> <!--
         * end-user-doc -->
		 * 
		 * 
		 * 
		 */
		EAttribute MESSAGE_CALL__THINK_TIME = DatamodelPackage.eINSTANCE.getMessageCall_ThinkTime();

		/**
		 * meta object literal. <!-- begin-user-doc -->
         * <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EReference MESSAGE_CALL__PROTOCOL = DatamodelPackage.eINSTANCE.getMessageCall_Protocol();

		/** <!-- begin-user-doc -->
         * meta object literal. <!-- end-user-doc -->
		 * 
		 * 
		 */
		EClass BODY = DatamodelPackage.eINSTANCE.getBody();

		/** <!-- begin-user-doc -->
         * meta object literal. <!-- end-user-doc -->
		 * 
		 * 
		 */
		EClass WSDL_LINK = DatamodelPackage.eINSTANCE.getWsdlLink();

		/** <!-- begin-user-doc -->
         * meta object literal. <!-- end-user-doc -->
		 * 
		 * 
		 */
		EClass SIMPLE_WSDL_LINK = DatamodelPackage.eINSTANCE.getSimpleWsdlLink();

		/** <!-- begin-user-doc -->
         * meta object literal. <!-- end-user-doc -->
		 * 
		 * 
		 * 
		 * 
		 */
		EAttribute SIMPLE_WSDL_LINK__WSDL_PORT_ID = DatamodelPackage.eINSTANCE.getSimpleWsdlLink_WsdlPortID();

		/** <!-- begin-user-doc -->
         * meta object literal. <!-- end-user-doc -->
		 * 
		 * 
		 */
		EClass RPT_WEB_SERVICE_CONFIGURATION = DatamodelPackage.eINSTANCE.getRPTWebServiceConfiguration();

		/** <!-- begin-user-doc -->
         * meta object literal. <!-- end-user-doc -->
		 * 
		 * 
		 * 
		 * 
		 */
		EReference RPT_WEB_SERVICE_CONFIGURATION__PROTOCOL_CONFIGURATIONS = DatamodelPackage.eINSTANCE.getRPTWebServiceConfiguration_ProtocolConfigurations();

		/** <!-- begin-user-doc -->
         * meta object literal. <!-- end-user-doc -->
		 * 
		 * 
		 * 
		 * 
		 */
		EReference RPT_WEB_SERVICE_CONFIGURATION__SSL_STORE = DatamodelPackage.eINSTANCE.getRPTWebServiceConfiguration_SslStore();
        
		
		/** <!-- begin-user-doc -->
         * meta object literal. <!-- end-user-doc -->
		 * 
		 * 
		 */
		EClass ISOAP_CONTAINER = DatamodelPackage.eINSTANCE.getISoapContainer();

		/** <!-- begin-user-doc -->
         * meta object literal. <!-- end-user-doc -->
		 * 
		 * 
		 * 
		 * 
		 */
		EReference ISOAP_CONTAINER__WSDL_LINK = DatamodelPackage.eINSTANCE.getISoapContainer_WsdlLink();

		/** <!-- begin-user-doc -->
         * meta object literal. <!-- end-user-doc -->
		 * 
		 * 
		 */
		EReference ISOAP_CONTAINER__ATTACHMENTS = DatamodelPackage.eINSTANCE.getISoapContainer_Attachments();
		/** <!-- begin-user-doc -->
         * meta object literal. <!-- end-user-doc -->
		 * 
		 * 
		 */
		EClass ISOAP_ANSWER = DatamodelPackage.eINSTANCE.getISoapAnswer();

		/** <!-- begin-user-doc -->
         * meta object literal. <!-- end-user-doc -->
		 * 
		 * 
		 * 
		 * 
		 */
		EReference ISOAP_ANSWER__SIMPLE_PROPERTY = DatamodelPackage.eINSTANCE.getISoapAnswer_SimpleProperty();
		
		

		/** <!-- begin-user-doc -->
         * meta object literal. <!-- end-user-doc -->
		@generated
		 */
		EClass SIMPLE_ANSWER = DatamodelPackage.eINSTANCE.getSimpleAnswer();
		/**
		 * @generated
		 */
		EClass SIMPLE_SOAP_CONTAINER = DatamodelPackage.eINSTANCE.getSimpleSoapContainer();
		
		/** <!-- begin-user-doc -->
         * meta object literal. <!-- end-user-doc -->
		@generated
		 */
		EClass WSDL_INFORMATION_CONTAINER = DatamodelPackage.eINSTANCE.getWSDLInformationContainer();

		/** <!-- begin-user-doc -->
		 * meta object literal. <!-- end-user-doc -->
		@generated
		 */
		EReference WSDL_INFORMATION_CONTAINER__SECURITY_OPERATION_CONFIGURATION = DatamodelPackage.eINSTANCE.getWSDLInformationContainer_SecurityOperationConfiguration();

		/**
		 * meta object literal. <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		@generated
		 */
		EReference WSDL_INFORMATION_CONTAINER__KEY_STORE = DatamodelPackage.eINSTANCE.getWSDLInformationContainer_KeyStore();

		/** <!-- begin-user-doc -->
		 * meta object literal. <!-- end-user-doc -->
		@generated
		 */
		EReference WSDL_INFORMATION_CONTAINER__WSDL = DatamodelPackage.eINSTANCE.getWSDLInformationContainer_Wsdl();

		/**
		 * meta object literal. <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EClass WSDL_STORE = DatamodelPackage.eINSTANCE.getWSDLStore();

		/**
		 * meta object literal. <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference WSDL_STORE__WSDL_INFORMATION_CONTAINER = DatamodelPackage.eINSTANCE.getWSDLStore_WSDLInformationContainer();
	}

} //DatamodelPackage
