/*
 * Builds the metadata of the message model once: the classes for messages, their contents and
 * their transformations, with their features, supertypes, bounds and defaults. init creates or
 * reuses the instance, has createPackageContents fill it, freezes it and registers it under the
 * namespace URI. The getters then read each feature back by its position in its class's own
 * feature list. The factory's create switch compares the same classifier IDs that are given to
 * createEClass here.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.message.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.AdaptationPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Message;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessageFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessagePackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.AttachmentContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.BinaryContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.DataContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.PropertyContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.TextContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.DataTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.MessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.SoapMessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.XmlMessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.XmlTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimePackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlsecPackage;
import com.ibm.rational.test.lt.models.wscore.utils.UtilsPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * The package of the messages: a message holds its contents, a request its protocols (one selected)
 * and its one way, time out and think time; the XML, property and attachment
 * contents hold the model's XML element, simple properties and MIME attachments, the binary content
 * its bytes; a request's transformation holds those of the data that it sends and receives.
 */
public class MessagePackageImpl extends EPackageImpl implements MessagePackage {

	/**
	 * One class object per classifier, filled in by createPackageContents and returned by the
	 * getters. They stay null until init has built the contents.
	 */
	private EClass messageEClass, requestEClass, responseEClass, dataContentEClass, xmlContentEClass,
			textContentEClass, propertyContentEClass, attachmentContentEClass, binaryContentEClass,
			messageTransformationEClass, xmlMessageTransformationEClass, soapMessageTransformationEClass,
			dataTransformationEClass, xmlTransformationEClass;

	/**
	 * Set by the first init call. Later calls skip building and look the package up in the global
	 * registry by its namespace URI.
	 */
	private static boolean isInited = false;

	/**
	 * Private, so that init is the way to get a built instance. It ties the package to its
	 * namespace URI and to the factory's shared instance.
	 */
	private MessagePackageImpl() {
		super(eNS_URI, MessageFactory.eINSTANCE);
	}

	public static MessagePackage init() {
		if (isInited)
			return (MessagePackage) EPackage.Registry.INSTANCE.getEPackage(MessagePackage.eNS_URI);
		// An instance already registered under the URI is reused and filled, so the registry and
		// the returned object are the same one; otherwise a new instance is made.
		MessagePackageImpl theMessagePackage = (MessagePackageImpl) (EPackage.Registry.INSTANCE.get(eNS_URI) instanceof MessagePackageImpl
				? EPackage.Registry.INSTANCE.get(eNS_URI) : new MessagePackageImpl());
		// The flag is set before the contents are built, so an init call reached during building
		// does not start a second build.
		isInited = true;
		theMessagePackage.createPackageContents();
		// Freezing comes after the contents are complete and before registration, so the package
		// is already fully built when it is registered.
		theMessagePackage.freeze();
		EPackage.Registry.INSTANCE.put(MessagePackage.eNS_URI, theMessagePackage);
		return theMessagePackage;
	}

	/**
	 * Works in passes. It first creates every class and feature with its ID, then sets supertypes,
	 * and only then sets names, types, bounds and defaults. The initializers refer to classes and
	 * features that must already exist, including classes of this package created later in the
	 * first pass.
	 */
	private void createPackageContents() {
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);
		// The second argument of each create call is the feature's ID in its class, and the
		// getters below read features at these same positions, so inserting or reordering a create
		// call shifts every later index. Example: the binary content's value is created as 0 and
		// its resource proxy as 1, matching get(1) in getBinaryContent_ResourceProxy.
		messageEClass = createEClass(MESSAGE);
		createEReference(messageEClass, 0);
		requestEClass = createEClass(REQUEST);
		createEAttribute(requestEClass, 0);
		createEAttribute(requestEClass, 1);
		createEAttribute(requestEClass, 2);
		// Request features are one way (0), time out (1) and think time (2) as attributes, then
		// protocol (3) and message transformation (4) as references.
		createEReference(requestEClass, 3);
		createEReference(requestEClass, 4);
		responseEClass = createEClass(RESPONSE);
		dataContentEClass = createEClass(DATA_CONTENT);
		// The simple property reference sits on the data content class, not the property content
		// class, so every content kind inherits it; the property content class gets no feature of
		// its own.
		createEReference(dataContentEClass, 0);
		xmlContentEClass = createEClass(XML_CONTENT);
		createEReference(xmlContentEClass, 0);
		textContentEClass = createEClass(TEXT_CONTENT);
		createEAttribute(textContentEClass, 0);
		propertyContentEClass = createEClass(PROPERTY_CONTENT);
		attachmentContentEClass = createEClass(ATTACHMENT_CONTENT);
		createEReference(attachmentContentEClass, 0);
		binaryContentEClass = createEClass(BINARY_CONTENT);
		createEAttribute(binaryContentEClass, 0);
		createEReference(binaryContentEClass, 1);
		messageTransformationEClass = createEClass(MESSAGE_TRANSFORMATION);
		createEReference(messageTransformationEClass, 0);
		createEReference(messageTransformationEClass, 1);
		xmlMessageTransformationEClass = createEClass(XML_MESSAGE_TRANSFORMATION);
		soapMessageTransformationEClass = createEClass(SOAP_MESSAGE_TRANSFORMATION);
		// SOAP transformation attributes are the WSDL port ID (0), then the overrides for data
		// sent (1) and data received (2).
		createEAttribute(soapMessageTransformationEClass, 0);
		createEAttribute(soapMessageTransformationEClass, 1);
		createEAttribute(soapMessageTransformationEClass, 2);
		dataTransformationEClass = createEClass(DATA_TRANSFORMATION);
		createEAttribute(dataTransformationEClass, 0);
		xmlTransformationEClass = createEClass(XML_TRANSFORMATION);
		createEReference(xmlTransformationEClass, 0);

		// getEStructuralFeatures lists only a class's own features, so inherited ones, such as a
		// request's contents, are not counted in its indices.
		requestEClass.getESuperTypes().add(messageEClass);
		responseEClass.getESuperTypes().add(messageEClass);
		xmlContentEClass.getESuperTypes().add(dataContentEClass);
		textContentEClass.getESuperTypes().add(dataContentEClass);
		propertyContentEClass.getESuperTypes().add(dataContentEClass);
		attachmentContentEClass.getESuperTypes().add(dataContentEClass);
		binaryContentEClass.getESuperTypes().add(dataContentEClass);
		xmlMessageTransformationEClass.getESuperTypes().add(messageTransformationEClass);
		// The SOAP transformation extends the XML message transformation, so it inherits the data
		// sent and data received lists through two levels.
		soapMessageTransformationEClass.getESuperTypes().add(xmlMessageTransformationEClass);
		xmlTransformationEClass.getESuperTypes().add(dataTransformationEClass);

		// Message is abstract, as are data content, message transformation and data
		// transformation, so the factory's create has no case for them.
		initEClass(messageEClass, Message.class, "Message", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// Bounds of 0 and -1 allow any number of contents, since -1 is EMF's unbounded upper
		// bound. The reference is composite, so a message contains its contents, and they are not
		// resolved as proxies.
		initEReference(getMessage_Contents(), dataContentEClass, null, "contents", null, 0, -1, Message.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEClass(requestEClass, Request.class, "Request", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// Defaults are given as literals: a request is not one way and has a time out and think
		// time of 0 until they are set.
		initEAttribute(getRequest_OneWay(), EcorePackage.eINSTANCE.getEBoolean(), "oneWay", "false", 0, 1, Request.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$
		initEAttribute(getRequest_TimeOut(), EcorePackage.eINSTANCE.getEInt(), "timeOut", "0", 0, 1, Request.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$
		initEAttribute(getRequest_ThinkTime(), EcorePackage.eINSTANCE.getEInt(), "thinkTime", "0", 0, 1, Request.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$
		// Protocols form a contained list of any length, typed by the protocol package's class,
		// while the message transformation below is a single contained value.
		initEReference(getRequest_Protocol(), ProtocolPackage.eINSTANCE.getProtocol(), null, "protocol", null, 0, -1, Request.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEReference(getRequest_MessageTransformation(), messageTransformationEClass, null, "messageTransformation", null, 0, 1, Request.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEClass(responseEClass, Response.class, "Response", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEClass(dataContentEClass, DataContent.class, "DataContent", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// The containing class is DataContent, matching where the reference was created, even
		// though the getter's name refers to the property content. The list holds the utils
		// package's simple properties.
		initEReference(getPropertyContent_SimpleProperty(), UtilsPackage.eINSTANCE.getSimpleProperty(), null, "simpleProperty", null, 0, -1, DataContent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEClass(xmlContentEClass, XmlContent.class, "XmlContent", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// Types from other packages (the XML element, MIME attachments, resource proxy and chained
		// algorithm) are reached through those packages' eINSTANCE.
		initEReference(getXmlContent_XmlElement(), DatamodelPackage.eINSTANCE.getXmlElement(), null, "xmlElement", null, 0, 1, XmlContent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEClass(textContentEClass, TextContent.class, "TextContent", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEAttribute(getTextContent_Value(), EcorePackage.eINSTANCE.getEString(), "value", null, 0, 1, TextContent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEClass(propertyContentEClass, PropertyContent.class, "PropertyContent", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEClass(attachmentContentEClass, AttachmentContent.class, "AttachmentContent", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEReference(getAttachmentContent_Attachments(), MimePackage.eINSTANCE.getAttachments(), null, "attachments", null, 0, 1, AttachmentContent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEClass(binaryContentEClass, BinaryContent.class, "BinaryContent", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// The binary value is a byte-array attribute with no default, so an unset value reads as
		// null, which BinaryContentImpl.getInputStream turns into an empty stream.
		initEAttribute(getBinaryContent_Value(), EcorePackage.eINSTANCE.getEByteArray(), "value", null, 0, 1, BinaryContent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEReference(getBinaryContent_ResourceProxy(), AdaptationPackage.eINSTANCE.getResourceProxy(), null, "resourceProxy", null, 0, 1, BinaryContent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		// dataSent and dataReceived are unbounded contained lists of data transformations.
		initEClass(messageTransformationEClass, MessageTransformation.class, "MessageTransformation", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEReference(getMessageTransformation_DataSent(), dataTransformationEClass, null, "dataSent", null, 0, -1, MessageTransformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEReference(getMessageTransformation_DataReceived(), dataTransformationEClass, null, "dataReceived", null, 0, -1, MessageTransformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEClass(xmlMessageTransformationEClass, XmlMessageTransformation.class, "XmlMessageTransformation", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEClass(soapMessageTransformationEClass, SoapMessageTransformation.class, "SoapMessageTransformation", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEAttribute(getSoapMessageTransformation_WsdlPortId(), EcorePackage.eINSTANCE.getEString(), "wsdlPortId", null, 0, 1, SoapMessageTransformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getSoapMessageTransformation_OverrideForDataSent(), EcorePackage.eINSTANCE.getEBoolean(), "overrideForDataSent", "false", 0, 1, SoapMessageTransformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$
		initEAttribute(getSoapMessageTransformation_OverrideForDataReceived(), EcorePackage.eINSTANCE.getEBoolean(), "overrideForDataReceived", "false", 0, 1, SoapMessageTransformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$
		initEClass(dataTransformationEClass, DataTransformation.class, "DataTransformation", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// A data transformation is inactive by default, and that is the state of the ones
		// MessageUtil.setTransformationXML adds.
		initEAttribute(getDataTransformation_Active(), EcorePackage.eINSTANCE.getEBoolean(), "active", "false", 0, 1, DataTransformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$
		initEClass(xmlTransformationEClass, XmlTransformation.class, "XmlTransformation", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEReference(getXmlTransformation_IChainedAlgorithm(), XmlsecPackage.eINSTANCE.getIChainedAlgorithm(), null, "iChainedAlgorithm", null, 0, 1, XmlTransformation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		// Puts the package in a resource named by its namespace URI, so its classes can be
		// referred to by that URI.
		createResource(eNS_URI);
	}

	public EClass getMessage() { return messageEClass; }
	/**
	 * Each feature getter reads its class's own list at the position given when the feature was
	 * created, so these positions must match those create calls.
	 */
	public EReference getMessage_Contents() { return (EReference) messageEClass.getEStructuralFeatures().get(0); }
	public EClass getRequest() { return requestEClass; }
	public EAttribute getRequest_OneWay() { return (EAttribute) requestEClass.getEStructuralFeatures().get(0); }
	public EAttribute getRequest_TimeOut() { return (EAttribute) requestEClass.getEStructuralFeatures().get(1); }
	public EAttribute getRequest_ThinkTime() { return (EAttribute) requestEClass.getEStructuralFeatures().get(2); }
	public EReference getRequest_Protocol() { return (EReference) requestEClass.getEStructuralFeatures().get(3); }
	public EClass getResponse() { return responseEClass; }
	public EClass getDataContent() { return dataContentEClass; }
	public EClass getXmlContent() { return xmlContentEClass; }
	public EReference getXmlContent_XmlElement() { return (EReference) xmlContentEClass.getEStructuralFeatures().get(0); }
	public EClass getTextContent() { return textContentEClass; }
	public EAttribute getTextContent_Value() { return (EAttribute) textContentEClass.getEStructuralFeatures().get(0); }
	public EClass getPropertyContent() { return propertyContentEClass; }
	/** The simple properties that every content holds (a property content is made of them). */
	public EReference getPropertyContent_SimpleProperty() { return (EReference) dataContentEClass.getEStructuralFeatures().get(0); }
	public EClass getAttachmentContent() { return attachmentContentEClass; }
	public EReference getAttachmentContent_Attachments() { return (EReference) attachmentContentEClass.getEStructuralFeatures().get(0); }
	/**
	 * Index 4 is the last request feature, after the three attributes and the protocol reference.
	 */
	public EReference getRequest_MessageTransformation() { return (EReference) requestEClass.getEStructuralFeatures().get(4); }
	public EClass getBinaryContent() { return binaryContentEClass; }
	public EAttribute getBinaryContent_Value() { return (EAttribute) binaryContentEClass.getEStructuralFeatures().get(0); }
	/**
	 * Index 1 follows the value attribute at 0.
	 */
	public EReference getBinaryContent_ResourceProxy() { return (EReference) binaryContentEClass.getEStructuralFeatures().get(1); }
	public EClass getMessageTransformation() { return messageTransformationEClass; }
	public EReference getMessageTransformation_DataSent() { return (EReference) messageTransformationEClass.getEStructuralFeatures().get(0); }
	public EReference getMessageTransformation_DataReceived() { return (EReference) messageTransformationEClass.getEStructuralFeatures().get(1); }
	public EClass getXmlMessageTransformation() { return xmlMessageTransformationEClass; }
	public EClass getSoapMessageTransformation() { return soapMessageTransformationEClass; }
	/**
	 * The WSDL port ID is at 0, the data-sent override at 1 and the data-received override at 2.
	 */
	public EAttribute getSoapMessageTransformation_WsdlPortId() { return (EAttribute) soapMessageTransformationEClass.getEStructuralFeatures().get(0); }
	public EAttribute getSoapMessageTransformation_OverrideForDataSent() { return (EAttribute) soapMessageTransformationEClass.getEStructuralFeatures().get(1); }
	public EAttribute getSoapMessageTransformation_OverrideForDataReceived() { return (EAttribute) soapMessageTransformationEClass.getEStructuralFeatures().get(2); }
	public EClass getDataTransformation() { return dataTransformationEClass; }
	public EAttribute getDataTransformation_Active() { return (EAttribute) dataTransformationEClass.getEStructuralFeatures().get(0); }
	public EClass getXmlTransformation() { return xmlTransformationEClass; }
	public EReference getXmlTransformation_IChainedAlgorithm() { return (EReference) xmlTransformationEClass.getEStructuralFeatures().get(0); }
	/**
	 * Casts the factory passed to the constructor, which is the shared message factory instance.
	 */
	public MessageFactory getMessageFactory() { return (MessageFactory) getEFactoryInstance(); }
}
