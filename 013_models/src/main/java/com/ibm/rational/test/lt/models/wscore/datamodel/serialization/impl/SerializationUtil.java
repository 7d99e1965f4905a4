/*
 * Static facade whose serialize and deserialize helpers all delegate to one shared
 * DefaultSerializerImpl, so callers need no serializer instance of their own. It also exposes a
 * second serializer instance that handles the markers.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.serialization.ElementSerializer;

import org.w3c.dom.Element;

public final class SerializationUtil {

	private SerializationUtil() {
	}

	/**
	 * One instance, created when the class loads, backs every static method below.
	 */
	public static final DefaultSerializerImpl DEFAULT = new DefaultSerializerImpl();
	/**
	 * Serializer that writes and reads the regex and reference markers; none of the static methods
	 * here use it.
	 */
	public static final ElementSerializer INSTANCEUI = new UIElementReferencableSerializer();

	public static Element serializeToElement(XmlElement element) throws Exception {
		return DEFAULT.serializeToElement(element);
	}

	public static String serialize(XmlElement element) {
		return DEFAULT.serialize(element);
	}

	public static XmlElement deserialize(String value) throws Exception {
		return DEFAULT.deserialize(value);
	}

	public static XmlElement deserializeToXmlElement(String contained) throws Exception {
		return DEFAULT.deserializeToXmlElement(contained);
	}

	public static XmlElement createXmlElement(org.w3c.dom.Element elt) {
		return DEFAULT.createXmlElement(elt);
	}

	public static final boolean NAME_SPACE_AWARE = true;
}
