package com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.policy.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMXMLBuilderFactory;
import org.apache.neethi.Policy;
import org.apache.neethi.PolicyEngine;

/**
 * Reads WS-Policy documents: XML to an Axiom tree, the tree to a Neethi policy.
 */
public final class OMAndPolicyParserUtil {

	private OMAndPolicyParserUtil() {
	}

	/**
	 * Parses the stream into a fully built element, with DTDs and external entities turned off so
	 * that a policy file can not pull in other content.
	 */
	public static OMElement getItFromInputStreamWithoutSECURITYrelatedToAttacks(InputStream in) throws XMLStreamException {
		XMLInputFactory factory = XMLInputFactory.newInstance();
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		OMElement element = OMXMLBuilderFactory.createStAXOMBuilder(OMAbstractFactory.getOMFactory(),
				factory.createXMLStreamReader(in)).getDocumentElement();
		element.build();
		return element;
	}

	public static Policy parsePolicy(OMElement element) {
		return PolicyEngine.getPolicy(element);
	}

	/** The whole stream as UTF-8 text; the stream is closed. */
	public static String getStreamAsString(InputStream in) {
		try (InputStream stream = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			stream.transferTo(out);
			return out.toString(StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
