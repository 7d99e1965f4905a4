/*
 * Builds the objects of the message package. create maps a class's classifier ID to one of ten
 * typed create methods, and each of those returns a new implementation object. getMessagePackage
 * gives the package the factory belongs to. The content implementations set their own class in
 * their constructors, so each object's class matches the method that built it.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.message.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessageFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessagePackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.AttachmentContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.BinaryContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.PropertyContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.TextContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.impl.AttachmentContentImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.impl.BinaryContentImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.impl.PropertyContentImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.impl.TextContentImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.impl.XmlContentImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.SoapMessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.XmlMessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.XmlTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.impl.SoapMessageTransformationImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.impl.XmlMessageTransformationImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.impl.XmlTransformationImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

public class MessageFactoryImpl extends EFactoryImpl implements MessageFactory {

	/**
	 * Returns a new factory on every call; nothing here registers it or ties it to a package.
	 */
	public static MessageFactory init() {
		return new MessageFactoryImpl();
	}

	@Override
	public EObject create(EClass eClass) {
		// There are cases only for the ten concrete classes. The abstract message, data content,
		// message transformation and data transformation classes have none, so
		// create(getDataContent()) throws.
		switch (eClass.getClassifierID()) {
			case MessagePackage.REQUEST: return createRequest();
			case MessagePackage.RESPONSE: return createResponse();
			case MessagePackage.XML_CONTENT: return createXmlContent();
			case MessagePackage.TEXT_CONTENT: return createTextContent();
			case MessagePackage.PROPERTY_CONTENT: return createPropertyContent();
			case MessagePackage.ATTACHMENT_CONTENT: return createAttachmentContent();
			case MessagePackage.BINARY_CONTENT: return createBinaryContent();
			case MessagePackage.XML_MESSAGE_TRANSFORMATION: return createXmlMessageTransformation();
			case MessagePackage.SOAP_MESSAGE_TRANSFORMATION: return createSoapMessageTransformation();
			case MessagePackage.XML_TRANSFORMATION: return createXmlTransformation();
			default:
				// Any unmatched ID fails here instead of returning null, and the message names the
				// class.
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public Request createRequest() {
		return new RequestImpl();
	}

	public Response createResponse() {
		return new ResponseImpl();
	}

	/**
	 * Each call returns a new, empty object. Adding a content object to a message is left to
	 * callers such as MessageUtil.
	 */
	public XmlContent createXmlContent() {
		return new XmlContentImpl();
	}

	public TextContent createTextContent() {
		return new TextContentImpl();
	}

	public PropertyContent createPropertyContent() {
		return new PropertyContentImpl();
	}

	public AttachmentContent createAttachmentContent() {
		return new AttachmentContentImpl();
	}

	public BinaryContent createBinaryContent() {
		return new BinaryContentImpl();
	}

	/**
	 * Transformation objects start with no data sent or received; MessageUtil.setTransformationXML
	 * adds one XML transformation to each list.
	 */
	public XmlMessageTransformation createXmlMessageTransformation() {
		return new XmlMessageTransformationImpl();
	}

	public SoapMessageTransformation createSoapMessageTransformation() {
		return new SoapMessageTransformationImpl();
	}

	public XmlTransformation createXmlTransformation() {
		return new XmlTransformationImpl();
	}

	public MessagePackage getMessagePackage() {
		// Casts the package the factory belongs to, which holds only when that package is the
		// message package.
		return (MessagePackage) getEPackage();
	}
}
