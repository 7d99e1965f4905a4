package com.ibm.rational.test.lt.models.wscore.datamodel.message.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Message;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessageFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessagePackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.AttachmentContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.DataContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.PropertyContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.TextContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimePackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolPackage;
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
 * contents hold the model's XML element, simple properties and MIME attachments.
 */
public class MessagePackageImpl extends EPackageImpl implements MessagePackage {

	private EClass messageEClass, requestEClass, responseEClass, dataContentEClass, xmlContentEClass,
			textContentEClass, propertyContentEClass, attachmentContentEClass;

	private static boolean isInited = false;

	private MessagePackageImpl() {
		super(eNS_URI, MessageFactory.eINSTANCE);
	}

	public static MessagePackage init() {
		if (isInited)
			return (MessagePackage) EPackage.Registry.INSTANCE.getEPackage(MessagePackage.eNS_URI);
		MessagePackageImpl theMessagePackage = (MessagePackageImpl) (EPackage.Registry.INSTANCE.get(eNS_URI) instanceof MessagePackageImpl
				? EPackage.Registry.INSTANCE.get(eNS_URI) : new MessagePackageImpl());
		isInited = true;
		theMessagePackage.createPackageContents();
		theMessagePackage.freeze();
		EPackage.Registry.INSTANCE.put(MessagePackage.eNS_URI, theMessagePackage);
		return theMessagePackage;
	}

	private void createPackageContents() {
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);
		messageEClass = createEClass(MESSAGE);
		createEReference(messageEClass, 0);
		requestEClass = createEClass(REQUEST);
		createEAttribute(requestEClass, 0);
		createEAttribute(requestEClass, 1);
		createEAttribute(requestEClass, 2);
		createEReference(requestEClass, 3);
		responseEClass = createEClass(RESPONSE);
		dataContentEClass = createEClass(DATA_CONTENT);
		xmlContentEClass = createEClass(XML_CONTENT);
		createEReference(xmlContentEClass, 0);
		textContentEClass = createEClass(TEXT_CONTENT);
		createEAttribute(textContentEClass, 0);
		propertyContentEClass = createEClass(PROPERTY_CONTENT);
		createEReference(propertyContentEClass, 0);
		attachmentContentEClass = createEClass(ATTACHMENT_CONTENT);
		createEReference(attachmentContentEClass, 0);

		requestEClass.getESuperTypes().add(messageEClass);
		responseEClass.getESuperTypes().add(messageEClass);
		xmlContentEClass.getESuperTypes().add(dataContentEClass);
		textContentEClass.getESuperTypes().add(dataContentEClass);
		propertyContentEClass.getESuperTypes().add(dataContentEClass);
		attachmentContentEClass.getESuperTypes().add(dataContentEClass);

		initEClass(messageEClass, Message.class, "Message", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEReference(getMessage_Contents(), dataContentEClass, null, "contents", null, 0, -1, Message.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEClass(requestEClass, Request.class, "Request", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEAttribute(getRequest_OneWay(), EcorePackage.eINSTANCE.getEBoolean(), "oneWay", "false", 0, 1, Request.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$
		initEAttribute(getRequest_TimeOut(), EcorePackage.eINSTANCE.getEInt(), "timeOut", "0", 0, 1, Request.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$
		initEAttribute(getRequest_ThinkTime(), EcorePackage.eINSTANCE.getEInt(), "thinkTime", "0", 0, 1, Request.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$
		initEReference(getRequest_Protocol(), ProtocolPackage.eINSTANCE.getProtocol(), null, "protocol", null, 0, -1, Request.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEClass(responseEClass, Response.class, "Response", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEClass(dataContentEClass, DataContent.class, "DataContent", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEClass(xmlContentEClass, XmlContent.class, "XmlContent", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEReference(getXmlContent_XmlElement(), DatamodelPackage.eINSTANCE.getXmlElement(), null, "xmlElement", null, 0, 1, XmlContent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEClass(textContentEClass, TextContent.class, "TextContent", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEAttribute(getTextContent_Value(), EcorePackage.eINSTANCE.getEString(), "value", null, 0, 1, TextContent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEClass(propertyContentEClass, PropertyContent.class, "PropertyContent", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEReference(getPropertyContent_SimpleProperty(), UtilsPackage.eINSTANCE.getSimpleProperty(), null, "simpleProperty", null, 0, -1, PropertyContent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEClass(attachmentContentEClass, AttachmentContent.class, "AttachmentContent", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEReference(getAttachmentContent_Attachments(), MimePackage.eINSTANCE.getAttachments(), null, "attachments", null, 0, 1, AttachmentContent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		createResource(eNS_URI);
	}

	public EClass getMessage() { return messageEClass; }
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
	public EReference getPropertyContent_SimpleProperty() { return (EReference) propertyContentEClass.getEStructuralFeatures().get(0); }
	public EClass getAttachmentContent() { return attachmentContentEClass; }
	public EReference getAttachmentContent_Attachments() { return (EReference) attachmentContentEClass.getEStructuralFeatures().get(0); }
	public MessageFactory getMessageFactory() { return (MessageFactory) getEFactoryInstance(); }
}
