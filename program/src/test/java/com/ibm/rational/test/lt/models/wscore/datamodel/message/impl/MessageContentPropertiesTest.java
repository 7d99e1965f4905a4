/*
 * Checks that named values written on a request's XML content and on its separate property content
 * survive an EMF serialize and deserialize round trip, and that a text content can be removed and
 * a SOAP transformation's sent-data override switched on its own. The first test changes the
 * request, serializes it, reads a new copy back and asserts only on that copy. The second test
 * works on fresh factory objects and saves nothing.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.message.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessageFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.PropertyContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.TextContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.SoapMessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;

/**
 * The named values of a message's contents (the send block copies the transport's persisted values
 * from the request sent back to the one shown; the recorder stamps its times in a property content;
 * the end point wizard keeps the XML editor's options), kept through a save.
 */
class MessageContentPropertiesTest {

	@Test
	void contentPropertiesAreKeptThroughASave() throws Exception {
		Request request = DataModelCreationUtil.createDefaultXmlMessageCall();
		XmlContent xml = MessageUtil.getXmlContentIfExist(request);
		// The same name is set twice, so the later value "false" is the one read back, and only
		// one property is counted on the XML content.
		MessageUtil.setPropertyIntoContent(xml, "HttpTransporter.HASBEENSECURED", "true");
		MessageUtil.setPropertyIntoContent(xml, "HttpTransporter.HASBEENSECURED", "false");
		// A null content must be accepted without throwing, since the test goes on past this call.
		MessageUtil.setPropertyIntoContent(null, "ignored", "value");
		// Calling this twice must not add a second property content; the final assertion counts
		// exactly one among the request's contents.
		MessageUtil.setPropertyContent(request);
		MessageUtil.setPropertyContent(request);
		// TIME_NS goes on the property content, not on the XML content, which is why the XML
		// content still has a single property and no TIME_NS after reading back.
		MessageUtil.getPropertyContentIfExist(request).setProperty("TIME_NS", "42");

		Request read = (Request) EmfUtils.deserializeEObject(EmfUtils.serializeEObject(request));
		assertEquals("false", MessageUtil.getXmlContentIfExist(read).getProperty("HttpTransporter.HASBEENSECURED"));
		assertEquals(1, MessageUtil.getXmlContentIfExist(read).getSimpleProperty().size());
		assertNull(MessageUtil.getXmlContentIfExist(read).getProperty("TIME_NS"));
		PropertyContent properties = MessageUtil.getPropertyContentIfExist(read);
		assertEquals("42", properties.getProperty("TIME_NS"));
		// Counts by type over all contents, so a duplicated property content from the double call
		// above would fail here.
		assertEquals(1, read.getContents().stream().filter(c -> c instanceof PropertyContent).count());
	}

	@Test
	void aTextContentIsTakenOutAndTheRequestOverridesItsSecurity() {
		Request request = MessageFactory.eINSTANCE.createRequest();
		MessageUtil.setTextContent(request, "a=1");
		TextContent text = MessageUtil.getTextContentIfExist(request);
		// After removal the lookup gives null rather than an empty content.
		MessageUtil.removeTextContent(request, text);
		assertNull(MessageUtil.getTextContentIfExist(request));

		SoapMessageTransformation soap = MessageFactory.eINSTANCE.createSoapMessageTransformation();
		assertFalse(soap.isOverrideForDataSent());
		soap.setOverrideForDataSent(true);
		assertTrue(soap.isOverrideForDataSent());
		// Setting the sent-data override leaves the received-data flag at its false default.
		assertFalse(soap.isOverrideForDataReceived());
	}
}
