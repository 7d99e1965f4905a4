/*
 * Checks that XmlHeadersAlgorithm keeps its header element and properties through an EMF save, and
 * that process copies the header's children into a SOAP envelope. The header is parsed from text,
 * wrapped in the algorithm, saved and read back. The read copy is then run on an envelope with no
 * Header and on one that already has a Header.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlHeadersAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.SerializationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;

/**
 * The XML headers of a call, as the client's security editor keeps them: saved with the call's
 * algorithms, and added to the SOAP header of each message sent (the header made when it has none).
 */
class XmlHeadersAlgorithmTest {

	/**
	 * The parameter is markup inserted before the Body, so it can carry a Header or nothing at
	 * all.
	 */
	private static Document soap(String body) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(new InputSource(new StringReader(
				"<s:Envelope xmlns:s='http://schemas.xmlsoap.org/soap/envelope/'>" + body + "<s:Body/></s:Envelope>")));
	}

	@Test
	void itsHeadersAreSavedAndAddedToTheSoapHeader() throws Exception {
		// The saved header has two children in the urn:app namespace, Tenant and Trace.
		XmlElement header = (XmlElement) SerializationUtil.deserialize(
				"<soapenv:Header xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/' xmlns:a='urn:app'><a:Tenant>t1</a:Tenant><a:Trace>on</a:Trace></soapenv:Header>");
		XmlHeadersAlgorithm algo = XmlsecCreationUtil.createXmlHeadersAlgorithm(header);
		algo.getSimpleProperty().add(UtilsCreationUtil.createSimpleProperty("soap", "1.1"));
		XmlHeadersAlgorithm read = (XmlHeadersAlgorithm) EmfUtils.deserializeEObject(EmfUtils.serializeEObject(algo));
		// The added property reads back from the copy, so the checks below run on the deserialized
		// algorithm.
		assertEquals("1.1", propertyValue(read));

		Document none = soap("");
		read.process(none, null);
		// With no Header present, the new Header becomes the envelope's first child, ahead of the
		// Body.
		Element added = (Element) none.getDocumentElement().getFirstChild();
		assertEquals("Header", added.getLocalName());
		assertEquals(2, added.getElementsByTagNameNS("urn:app", "*").getLength());
		assertEquals("t1", added.getElementsByTagNameNS("urn:app", "Tenant").item(0).getTextContent());

		Document existing = soap("<s:Header><x:Id xmlns:x='urn:x'>7</x:Id></s:Header>");
		read.process(existing, null);
		// Only one Header exists afterwards, so the existing one is reused rather than a second
		// one added.
		assertEquals(1, existing.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Header").getLength());
		// Three children: the existing Id plus the two copied headers.
		assertEquals(3, existing.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Header").item(0).getChildNodes().getLength());
	}

	private static String propertyValue(XmlHeadersAlgorithm algo) {
		// The list's element is cast to SimpleProperty before its value can be read.
		return ((com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty) algo.getSimpleProperty().get(0)).getValue();
	}
}
