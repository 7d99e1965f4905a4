package com.ibm.rational.test.lt.models.wscore.datamodel.message.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.Message;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessageFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.DataContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.AttachmentContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.PropertyContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.TextContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;

import java.util.Iterator;

/**
 * Finds a message's contents by kind: each lookup gives the message's first content of that
 * kind, or null when it has none (or when there is no message).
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

	/**
	 * Makes the XML element the data of the message: its XML content holds it, and replaces the
	 * other data content (a text) that the message had.
	 */
	public static void setXmlContent(Message message, XmlElement element) {
		XmlContent content = getXmlContentIfExist(message);
		if (content == null) {
			for (Iterator<?> iter = message.getContents().iterator(); iter.hasNext();) {
				if (iter.next() instanceof DataContent)
					iter.remove();
			}
			content = MessageFactory.eINSTANCE.createXmlContent();
			message.getContents().add(content);
		}
		content.setXmlElement(element);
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
