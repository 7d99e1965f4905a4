/*
 * Adapts the model's indenting serializer to the DefaultSerializer interface. The indent flag is
 * fixed when the object is made and is true for the no-argument constructor. In serialize it picks
 * between the superclass's indented output and SerializationUtil's one-line output.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.DefaultSerializer;

/**
 * The model's indenting serializer
 * ({@link com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.UISoapPrettyxmlSerializer})
 * under its later name; made with false, it writes the elements on one line as the default
 * serializer does.
 */
public class UISoapPrettyxmlSerializer extends com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.UISoapPrettyxmlSerializer implements DefaultSerializer {

	private final boolean indent;

	public UISoapPrettyxmlSerializer() {
		this(true);
	}

	public UISoapPrettyxmlSerializer(boolean indent) {
		super();
		this.indent = indent;
	}

	@Override
	public String serialize(XmlElement xmlElement) {
		return indent ? super.serialize(xmlElement)
				: com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.SerializationUtil.serialize(xmlElement);
	}

	@Override
	public com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement fromString(String stringOfXmlElement) throws Exception {
		// The superclass's result is cast to the xml.XmlElement type; a result of another type
		// makes the cast throw ClassCastException.
		return (com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement) super.fromString(stringOfXmlElement);
	}

	public String toString(com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement xmlElement) {
		// Accepts the xml.XmlElement type and hands it to the superclass's toString.
		return super.toString(xmlElement);
	}
}
