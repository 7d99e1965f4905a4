/*
 * Describes the message model to EMF: its name and namespace, an integer ID for each of its
 * fourteen classes, and getters for the metaobjects of those classes and of their attributes and
 * references. The Literals interface copies these metaobjects into constants. Both rely on
 * eINSTANCE, so the first use of either runs MessagePackageImpl.init(). getMessageFactory returns
 * the factory that creates instances of these classes.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.message;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EAttribute;

/**
 * The package of the messages and their contents.
 * @model kind="package"
 */
public interface MessagePackage extends EPackage {
	/**
	 * The package's name, namespace URI and namespace prefix. They are compile-time string
	 * constants, so reading them does not initialize the interface or start the package.
	 */
	String eNAME = "message"; //$NON-NLS-1$
	String eNS_URI = "http:///com/ibm/rational/test/lt/models/wscore/datamodel/message.ecore"; //$NON-NLS-1$
	String eNS_PREFIX = "com.ibm.rational.test.lt.models.wscore.datamodel.message"; //$NON-NLS-1$

	/**
	 * The one shared package, taken from MessagePackageImpl.init() when the interface is first
	 * initialized. The Literals constants below are read from it.
	 */
	MessagePackage eINSTANCE = com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessagePackageImpl.init();

	/**
	 * Class IDs from 0 to 13, in the same order as the class getters below: MESSAGE is Message and
	 * XML_TRANSFORMATION is XmlTransformation. An ID and its getter must keep the same position.
	 */
	int MESSAGE = 0;
	int REQUEST = 1;
	int RESPONSE = 2;
	int DATA_CONTENT = 3;
	int XML_CONTENT = 4;
	int TEXT_CONTENT = 5;
	int PROPERTY_CONTENT = 6;
	int ATTACHMENT_CONTENT = 7;
	int BINARY_CONTENT = 8;
	int MESSAGE_TRANSFORMATION = 9;
	int XML_MESSAGE_TRANSFORMATION = 10;
	int SOAP_MESSAGE_TRANSFORMATION = 11;
	int DATA_TRANSFORMATION = 12;
	int XML_TRANSFORMATION = 13;

	/**
	 * Each class getter returns that class's EClass. Each Class_Feature getter after it returns
	 * one attribute (EAttribute) or reference (EReference) of that class; getRequest_Protocol, for
	 * example, is the reference behind Request.getProtocol().
	 */
	EClass getMessage();
	EReference getMessage_Contents();
	EClass getRequest();
	EAttribute getRequest_OneWay();
	EAttribute getRequest_TimeOut();
	EAttribute getRequest_ThinkTime();
	EReference getRequest_Protocol();
	EReference getRequest_MessageTransformation();
	EClass getResponse();
	EClass getDataContent();
	EClass getXmlContent();
	EReference getXmlContent_XmlElement();
	EClass getTextContent();
	EAttribute getTextContent_Value();
	EClass getPropertyContent();
	EReference getPropertyContent_SimpleProperty();
	EClass getAttachmentContent();
	EReference getAttachmentContent_Attachments();
	EClass getBinaryContent();
	EAttribute getBinaryContent_Value();
	EReference getBinaryContent_ResourceProxy();
	EClass getMessageTransformation();
	EReference getMessageTransformation_DataSent();
	EReference getMessageTransformation_DataReceived();
	EClass getXmlMessageTransformation();
	EClass getSoapMessageTransformation();
	EAttribute getSoapMessageTransformation_WsdlPortId();
	EAttribute getSoapMessageTransformation_OverrideForDataSent();
	EAttribute getSoapMessageTransformation_OverrideForDataReceived();
	EClass getDataTransformation();
	EAttribute getDataTransformation_Active();
	EClass getXmlTransformation();
	EReference getXmlTransformation_IChainedAlgorithm();

	/**
	 * The factory whose create methods build instances of these classes.
	 */
	MessageFactory getMessageFactory();

	/**
	 * Constants that hold the same metaobjects, named CLASS or CLASS__FEATURE in capitals. Each is
	 * read from eINSTANCE when Literals is first used, so that first use also initializes the
	 * package.
	 */
	interface Literals {
		EClass MESSAGE = eINSTANCE.getMessage();
		EReference MESSAGE__CONTENTS = eINSTANCE.getMessage_Contents();
		EClass REQUEST = eINSTANCE.getRequest();
		EAttribute REQUEST__ONE_WAY = eINSTANCE.getRequest_OneWay();
		EAttribute REQUEST__TIME_OUT = eINSTANCE.getRequest_TimeOut();
		EAttribute REQUEST__THINK_TIME = eINSTANCE.getRequest_ThinkTime();
		EReference REQUEST__PROTOCOL = eINSTANCE.getRequest_Protocol();
		EReference REQUEST__MESSAGE_TRANSFORMATION = eINSTANCE.getRequest_MessageTransformation();
		EClass RESPONSE = eINSTANCE.getResponse();
		EClass XML_CONTENT = eINSTANCE.getXmlContent();
		EReference XML_CONTENT__XML_ELEMENT = eINSTANCE.getXmlContent_XmlElement();
		EClass TEXT_CONTENT = eINSTANCE.getTextContent();
		EAttribute TEXT_CONTENT__VALUE = eINSTANCE.getTextContent_Value();
		EClass PROPERTY_CONTENT = eINSTANCE.getPropertyContent();
		EReference PROPERTY_CONTENT__SIMPLE_PROPERTY = eINSTANCE.getPropertyContent_SimpleProperty();
		EClass ATTACHMENT_CONTENT = eINSTANCE.getAttachmentContent();
		EReference ATTACHMENT_CONTENT__ATTACHMENTS = eINSTANCE.getAttachmentContent_Attachments();
		EClass BINARY_CONTENT = eINSTANCE.getBinaryContent();
		EAttribute BINARY_CONTENT__VALUE = eINSTANCE.getBinaryContent_Value();
		EReference BINARY_CONTENT__RESOURCE_PROXY = eINSTANCE.getBinaryContent_ResourceProxy();
		EReference MESSAGE_TRANSFORMATION__DATA_SENT = eINSTANCE.getMessageTransformation_DataSent();
		EReference MESSAGE_TRANSFORMATION__DATA_RECEIVED = eINSTANCE.getMessageTransformation_DataReceived();
		EClass XML_MESSAGE_TRANSFORMATION = eINSTANCE.getXmlMessageTransformation();
		EClass SOAP_MESSAGE_TRANSFORMATION = eINSTANCE.getSoapMessageTransformation();
		EAttribute SOAP_MESSAGE_TRANSFORMATION__WSDL_PORT_ID = eINSTANCE.getSoapMessageTransformation_WsdlPortId();
		EAttribute SOAP_MESSAGE_TRANSFORMATION__OVERRIDE_FOR_DATA_SENT = eINSTANCE.getSoapMessageTransformation_OverrideForDataSent();
		EAttribute SOAP_MESSAGE_TRANSFORMATION__OVERRIDE_FOR_DATA_RECEIVED = eINSTANCE.getSoapMessageTransformation_OverrideForDataReceived();
		EAttribute DATA_TRANSFORMATION__ACTIVE = eINSTANCE.getDataTransformation_Active();
		EClass XML_TRANSFORMATION = eINSTANCE.getXmlTransformation();
		EReference XML_TRANSFORMATION__ICHAINED_ALGORITHM = eINSTANCE.getXmlTransformation_IChainedAlgorithm();
	}
}
