package com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * A WADL method's JSON request is written from the XML that its schema gives: text elements are
 * strings, the others objects with their attributes, repeated children arrays, without prefixes.
 */
public class JsonSerializerImplTest {

	private static String json(String xml) throws Exception {
		return new JsonSerializerImpl().serialize(SerializationUtil.deserialize(xml));
	}

	@Test
	public void writesTextObjectsAndArrays() throws Exception {
		assertEquals("{\"item\":\"a \\\"b\\\" &lt;\"}", json("<t:item xmlns:t='urn:shop'>a \"b\" &amp;lt;</t:item>"));
		assertEquals("{\"order\":{\"@id\":\"7 &gt;\",\"line\":[\"x\",\"y\"],\"note\":\"\"}}",
				json("<order id='7 &amp;gt;'><line>x</line><line>y</line><note/></order>"));
	}
}
