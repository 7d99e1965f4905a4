package com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;

/**
 * Reads and writes the model's XML trees under their later names, through the model's
 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.SerializationUtil}.
 * A document read keeps its prolog and DTD on its root, and a root written puts them back first.
 */
public final class SerializationUtil {

	private SerializationUtil() {
	}

	/** The serializer of the editors' source views (with each element's reference id). */
	public static final com.ibm.rational.test.lt.models.wscore.datamodel.serialization.ElementSerializer INSTANCEUI =
		com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.SerializationUtil.INSTANCEUI;

	public static String serialize(XmlElement element) {
		String xml = com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.SerializationUtil.serialize(element);
		String prologAndDtd = element.getPrologAndDtd();
		return prologAndDtd == null || prologAndDtd.length() == 0 ? xml : prologAndDtd + xml;
	}

	public static XmlElement deserialize(String value) throws Exception {
		XmlElement root = (XmlElement) com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.SerializationUtil.deserialize(value);
		root.setPrologAndDtd(prologAndDtd(value));
		return root;
	}

	public static XmlElement deserializeToXmlElement(String contained) throws Exception {
		return (XmlElement) com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.SerializationUtil.deserializeToXmlElement(contained);
	}

	public static XmlElement createXmlElement(org.w3c.dom.Element elt) {
		return (XmlElement) com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.SerializationUtil.createXmlElement(elt);
	}

	/** What precedes the root element's start tag: the XML declaration, comments, the DTD. */
	private static String prologAndDtd(String document) {
		int index = document.indexOf('<');
		while (index >= 0 && index + 1 < document.length() && (document.charAt(index + 1) == '?' || document.charAt(index + 1) == '!')) {
			index = document.indexOf('<', index + 1);
		}
		return index > 0 ? document.substring(0, index).trim() : ""; //$NON-NLS-1$
	}
}
