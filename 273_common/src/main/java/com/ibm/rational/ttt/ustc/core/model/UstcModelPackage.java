/*
 * Describes the client's model to EMF: the package's name, namespace URI and prefix, one int id
 * per classifier, and an accessor for each class, attribute, reference and enum. The
 * implementation classes pass the Literals constants to the reflective eGet and eSet, so each of
 * their getters and setters depends on these descriptors. eINSTANCE and Literals are made once, on
 * first use, and Literals reads every value from eINSTANCE, so the package is initialized before
 * any literal exists.
 */
package com.ibm.rational.ttt.ustc.core.model;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The package of the universal test client's model: its store, history, services and calls.
 * @model kind="package"
 */
public interface UstcModelPackage extends EPackage {
	String eNAME = "model"; //$NON-NLS-1$
	/**
	 * Namespace URI by which EMF identifies the package in its registry and in saved XML; changing
	 * it keeps EMF from matching documents written with the old value to this package.
	 */
	String eNS_URI = "http:///com/ibm/rational/ttt/ustc/core/model.ecore"; //$NON-NLS-1$
	/**
	 * Prefix used for the package's namespace when EMF writes its objects as XML.
	 */
	String eNS_PREFIX = "com.ibm.rational.ttt.ustc.core.model"; //$NON-NLS-1$

	/**
	 * Resolved through UstcModelPackageImpl.init() when the interface is first initialized;
	 * Literals and the implementation classes reach the package through this field.
	 */
	UstcModelPackage eINSTANCE = com.ibm.rational.ttt.ustc.core.model.impl.UstcModelPackageImpl.init();

	/**
	 * Ids of the classifiers, dense from 0: the sixteen classes take 0 to 15 in the model's order,
	 * from CALL to USTC, and the enum ServiceState takes 16. Inserting a class in that order would
	 * shift every later id.
	 */
	int CALL = 0;
	int ARCHIVED_CALL = 1;
	int CALL_HISTORY = 2;
	int SERVICE = 3;
	int WEB_SERVICE = 4;
	int XML_SERVICE = 5;
	int URLSERVICE = 6;
	int JMSSERVICE = 7;
	int MQSERVICE = 8;
	int MQNSERVICE = 9;
	int DOT_NET_SERVICE = 10;
	int WADL_SERVICE = 11;
	int WSDL_ALIAS = 12;
	int WADL_ALIAS = 13;
	int USTC_STORE = 14;
	int USTC = 15;
	int SERVICE_STATE = 16;

	/**
	 * Accessors grouped per class, the EClass first and then its own features; inherited features
	 * stay with the class that declares them, so URLService's calls come from getService_Calls,
	 * and UstcStore lists only its WSDL store and schema catalog, not the configuration it
	 * extends.
	 */
	EClass getCall();
	EAttribute getCall_Name();
	EReference getCall_Request();
	EReference getCall_Response();
	EAttribute getCall_Version();
	EAttribute getCall_State();
	EAttribute getCall_Monitoring();
	EClass getArchivedCall();
	EAttribute getArchivedCall_Date();
	EReference getArchivedCall_Service();
	EClass getCallHistory();
	EReference getCallHistory_Calls();
	EClass getService();
	EReference getService_Calls();
	EClass getWebService();
	EReference getWebService_Port();
	EAttribute getWebService_Version();
	EClass getXmlService();
	EClass getURLService();
	EAttribute getURLService_Url();
	EAttribute getURLService_HttpVerb();
	EClass getJMSService();
	EReference getJMSService_Configuration();
	EClass getMQService();
	EReference getMQService_Configuration();
	EClass getMQNService();
	EReference getMQNService_Configuration();
	EAttribute getMQNService_Queues();
	EClass getDotNetService();
	EReference getDotNetService_Configuration();
	EClass getWadlService();
	EAttribute getWadlService_MethodUniqueId();
	EClass getWsdlAlias();
	EReference getWsdlAlias_Wsdl();
	EReference getWsdlAlias_Services();
	EAttribute getWsdlAlias_LastKnownTimestamp();
	EClass getWadlAlias();
	EAttribute getWadlAlias_ResourceProxyPath();
	EReference getWadlAlias_Services();
	EAttribute getWadlAlias_LastKnownTimestamp();
	EClass getUstcStore();
	EReference getUstcStore_WsdlStore();
	EReference getUstcStore_SchemasStore();
	EClass getUSTC();
	EReference getUSTC_Store();
	EReference getUSTC_CallHistory();
	EReference getUSTC_UrlServices();
	EReference getUSTC_JmsServices();
	EReference getUSTC_MqServices();
	EReference getUSTC_MqnServices();
	EReference getUSTC_DotnetServices();
	EReference getUSTC_WsdlAliases();
	EReference getUSTC_WadlAliases();
	EEnum getServiceState();

	UstcModelFactory getUstcModelFactory();

	/**
	 * Constants holding each descriptor, read once when the nested interface is initialized, so
	 * code can name a feature without calling the accessors; each name is the class name and the
	 * feature name in upper case, joined by two underscores.
	 */
	interface Literals {
		/**
		 * Every constant calls eINSTANCE, so the first use of Literals initializes the package if
		 * it is not yet.
		 */
		EClass CALL = eINSTANCE.getCall();
		EAttribute CALL__NAME = eINSTANCE.getCall_Name();
		EReference CALL__REQUEST = eINSTANCE.getCall_Request();
		EReference CALL__RESPONSE = eINSTANCE.getCall_Response();
		EAttribute CALL__VERSION = eINSTANCE.getCall_Version();
		EAttribute CALL__STATE = eINSTANCE.getCall_State();
		EAttribute CALL__MONITORING = eINSTANCE.getCall_Monitoring();
		EClass ARCHIVED_CALL = eINSTANCE.getArchivedCall();
		EAttribute ARCHIVED_CALL__DATE = eINSTANCE.getArchivedCall_Date();
		EReference ARCHIVED_CALL__SERVICE = eINSTANCE.getArchivedCall_Service();
		EClass CALL_HISTORY = eINSTANCE.getCallHistory();
		EReference CALL_HISTORY__CALLS = eINSTANCE.getCallHistory_Calls();
		EClass SERVICE = eINSTANCE.getService();
		EReference SERVICE__CALLS = eINSTANCE.getService_Calls();
		EClass WEB_SERVICE = eINSTANCE.getWebService();
		EReference WEB_SERVICE__PORT = eINSTANCE.getWebService_Port();
		EAttribute WEB_SERVICE__VERSION = eINSTANCE.getWebService_Version();
		EClass XML_SERVICE = eINSTANCE.getXmlService();
		EClass URLSERVICE = eINSTANCE.getURLService();
		EAttribute URLSERVICE__URL = eINSTANCE.getURLService_Url();
		EAttribute URLSERVICE__HTTP_VERB = eINSTANCE.getURLService_HttpVerb();
		EClass JMSSERVICE = eINSTANCE.getJMSService();
		EReference JMSSERVICE__CONFIGURATION = eINSTANCE.getJMSService_Configuration();
		EClass MQSERVICE = eINSTANCE.getMQService();
		EReference MQSERVICE__CONFIGURATION = eINSTANCE.getMQService_Configuration();
		EClass MQNSERVICE = eINSTANCE.getMQNService();
		EReference MQNSERVICE__CONFIGURATION = eINSTANCE.getMQNService_Configuration();
		EAttribute MQNSERVICE__QUEUES = eINSTANCE.getMQNService_Queues();
		EClass DOT_NET_SERVICE = eINSTANCE.getDotNetService();
		EReference DOT_NET_SERVICE__CONFIGURATION = eINSTANCE.getDotNetService_Configuration();
		EClass WADL_SERVICE = eINSTANCE.getWadlService();
		EAttribute WADL_SERVICE__METHOD_UNIQUE_ID = eINSTANCE.getWadlService_MethodUniqueId();
		EClass WSDL_ALIAS = eINSTANCE.getWsdlAlias();
		EReference WSDL_ALIAS__WSDL = eINSTANCE.getWsdlAlias_Wsdl();
		EReference WSDL_ALIAS__SERVICES = eINSTANCE.getWsdlAlias_Services();
		EAttribute WSDL_ALIAS__LAST_KNOWN_TIMESTAMP = eINSTANCE.getWsdlAlias_LastKnownTimestamp();
		EClass WADL_ALIAS = eINSTANCE.getWadlAlias();
		EAttribute WADL_ALIAS__RESOURCE_PROXY_PATH = eINSTANCE.getWadlAlias_ResourceProxyPath();
		EReference WADL_ALIAS__SERVICES = eINSTANCE.getWadlAlias_Services();
		EAttribute WADL_ALIAS__LAST_KNOWN_TIMESTAMP = eINSTANCE.getWadlAlias_LastKnownTimestamp();
		EClass USTC_STORE = eINSTANCE.getUstcStore();
		EReference USTC_STORE__WSDL_STORE = eINSTANCE.getUstcStore_WsdlStore();
		EReference USTC_STORE__SCHEMAS_STORE = eINSTANCE.getUstcStore_SchemasStore();
		EClass USTC = eINSTANCE.getUSTC();
		EReference USTC__STORE = eINSTANCE.getUSTC_Store();
		EReference USTC__CALL_HISTORY = eINSTANCE.getUSTC_CallHistory();
		EReference USTC__URL_SERVICES = eINSTANCE.getUSTC_UrlServices();
		EReference USTC__JMS_SERVICES = eINSTANCE.getUSTC_JmsServices();
		EReference USTC__MQ_SERVICES = eINSTANCE.getUSTC_MqServices();
		EReference USTC__MQN_SERVICES = eINSTANCE.getUSTC_MqnServices();
		EReference USTC__DOTNET_SERVICES = eINSTANCE.getUSTC_DotnetServices();
		EReference USTC__WSDL_ALIASES = eINSTANCE.getUSTC_WsdlAliases();
		EReference USTC__WADL_ALIASES = eINSTANCE.getUSTC_WadlAliases();
		EEnum SERVICE_STATE = eINSTANCE.getServiceState();
	}
}
