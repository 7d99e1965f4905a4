package com.ibm.rational.test.lt.models.wscore.datamodel.message.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.Message;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessageFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.AttachmentContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.BinaryContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.DataContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.PropertyContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.TextContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.SoapMessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.XmlMessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import java.util.Iterator;

/**
 * Finds a message's contents by kind: each lookup gives the message's first content of that
 * kind, or null when it has none (or when there is no message); sets a message's contents and a
 * request's XML transformation.
 */
public final class MessageUtil {

	private MessageUtil() {
	}

	public static XmlContent getXmlContentIfExist(Message message) {
		return (XmlContent) getContentIfExist(message, XmlContent.class);
	}

	public static TextContent getTextContentIfExist(Message message) {
		return (TextContent) getContentIfExist(message, TextContent.class);
	}

	public static PropertyContent getPropertyContentIfExist(Message message) {
		return (PropertyContent) getContentIfExist(message, PropertyContent.class);
	}

	public static AttachmentContent getAttachmentContentIfExist(Message message) {
		return (AttachmentContent) getContentIfExist(message, AttachmentContent.class);
	}

	public static BinaryContent getBinaryContentIfExist(Message message) {
		return (BinaryContent) getContentIfExist(message, BinaryContent.class);
	}

	/** @return whether the request is a web service call: its transformation is SOAP's */
	public static boolean isA_WS_RELATEDMESSAGE(Request request) {
		return request.getMessageTransformation() instanceof SoapMessageTransformation;
	}

	/** @return whether the request's data is XML */
	public static boolean isAN_XML_RELATEDMESSAGE(Request request) {
		return getXmlContentIfExist(request) != null;
	}

	/** @return whether the request's data is text */
	public static boolean isA_TEXT_RELATEDMESSAGE(Request request) {
		return getTextContentIfExist(request) != null;
	}

	/** @return whether the request's data is bytes */
	public static boolean isA_BINARY_RELATEDMESSAGE(Request request) {
		return getBinaryContentIfExist(request) != null;
	}

	/**
	 * Makes the XML element the data of the message: its XML content holds it, and replaces the
	 * other data content (a text or bytes) that the message had; its properties and attachments
	 * stay.
	 */
	public static void setXmlContent(Message message, XmlElement element) {
		XmlContent content = getXmlContentIfExist(message);
		if (content == null) {
			for (Iterator<?> iter = message.getContents().iterator(); iter.hasNext();) {
				Object other = iter.next();
				if (other instanceof TextContent || other instanceof BinaryContent)
					iter.remove();
			}
			content = MessageFactory.eINSTANCE.createXmlContent();
			message.getContents().add(content);
		}
		content.setXmlElement(element);
	}

	/**
	 * Puts the text read from the stream (at most maxLength characters, in the charset) in the
	 * message's text content, which is added when the message has none.
	 */
	public static void setTextContent(Message message, InputStream stream, String charset, long maxLength) throws IOException {
		TextContent content = getTextContentIfExist(message);
		if (content == null) {
			content = MessageFactory.eINSTANCE.createTextContent();
			message.getContents().add(content);
		}
		content.setValue(getStringValue(stream, charset, maxLength));
	}

	/** Adds a property content to the message when it has none. */
	public static void setPropertyContent(Message message) {
		if (getPropertyContentIfExist(message) == null)
			message.getContents().add(MessageFactory.eINSTANCE.createPropertyContent());
	}

	/** Sets the named property of the content, when there is one. */
	public static void setPropertyIntoContent(DataContent content, String name, String value) {
		if (content != null)
			content.setProperty(name, value);
	}

	/** Takes the text content out of the message. */
	public static void removeTextContent(Message message, TextContent content) {
		message.getContents().remove(content);
	}

	/** Puts the text in the message's text content, which is added when the message has none. */
	public static void setTextContent(Message message, String text) {
		TextContent content = getTextContentIfExist(message);
		if (content == null) {
			content = MessageFactory.eINSTANCE.createTextContent();
			message.getContents().add(content);
		}
		content.setValue(text);
	}

	/** Puts the bytes of the stream in the message's binary content, which is added when the message has none. */
	public static void setBinaryContent(Message message, InputStream stream) throws IOException {
		BinaryContent content = getBinaryContentIfExist(message);
		if (content == null) {
			content = MessageFactory.eINSTANCE.createBinaryContent();
			message.getContents().add(content);
		}
		content.setValue(stream.readAllBytes());
	}

	/** Gives the request a new XML transformation: one inactive XML transformation of the data sent, one of the data received. */
	public static void setTransformationXML(Request request) {
		setTransformationXML(request, MessageFactory.eINSTANCE.createXmlMessageTransformation());
	}

	/** Gives the request that XML transformation, with one inactive XML transformation of the data sent, one of the data received. */
	public static void setTransformationXML(Request request, XmlMessageTransformation transformation) {
		transformation.getDataSent().add(MessageFactory.eINSTANCE.createXmlTransformation());
		transformation.getDataReceived().add(MessageFactory.eINSTANCE.createXmlTransformation());
		request.setMessageTransformation(transformation);
	}

	/**
	 * Reads at most maxLength characters of the stream, decoded with the charset (UTF-8 when none
	 * is given).
	 */
	public static String getStringValue(InputStream stream, String charset, long maxLength) throws IOException {
		Reader reader = new InputStreamReader(stream, charset == null ? "UTF-8" : charset); //$NON-NLS-1$
		StringBuilder text = new StringBuilder();
		char[] buffer = new char[8192];
		int read;
		while (text.length() < maxLength
				&& (read = reader.read(buffer, 0, (int) Math.min(buffer.length, maxLength - text.length()))) != -1) {
			text.append(buffer, 0, read);
		}
		return text.toString();
	}

	private static Object getContentIfExist(Message message, Class<?> kind) {
		if (message == null)
			return null;
		for (Iterator<?> iter = message.getContents().iterator(); iter.hasNext();) {
			Object content = iter.next();
			if (kind.isInstance(content))
				return content;
		}
		return null;
	}
}
