/*
 * Creates the objects of the message model: requests and responses, the XML, text, property,
 * attachment and binary contents that fill a message, and three kinds of message transformation.
 * Callers go through the shared eINSTANCE and use one create method for each class.
 * getMessagePackage leads back to the package that describes these classes.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.message;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.AttachmentContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.BinaryContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.PropertyContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.TextContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.SoapMessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.XmlMessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.XmlTransformation;

import org.eclipse.emf.ecore.EFactory;

public interface MessageFactory extends EFactory {
	/**
	 * Set once, to whatever MessageFactoryImpl.init() returns, when the interface is first
	 * initialized. Every caller of eINSTANCE shares that one factory.
	 */
	MessageFactory eINSTANCE = com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageFactoryImpl.init();

	Request createRequest();

	Response createResponse();

	XmlContent createXmlContent();

	TextContent createTextContent();

	PropertyContent createPropertyContent();

	AttachmentContent createAttachmentContent();

	BinaryContent createBinaryContent();

	XmlMessageTransformation createXmlMessageTransformation();

	SoapMessageTransformation createSoapMessageTransformation();

	XmlTransformation createXmlTransformation();

	MessagePackage getMessagePackage();
}
