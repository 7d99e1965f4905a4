package com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;

/**
 * The model's indenting serializer
 * ({@link com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.UISoapPrettyxmlSerializer})
 * under its later name; made with false, it writes the elements on one line as the default
 * serializer does.
 */
public class UISoapPrettyxmlSerializer extends com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.UISoapPrettyxmlSerializer {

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
}
