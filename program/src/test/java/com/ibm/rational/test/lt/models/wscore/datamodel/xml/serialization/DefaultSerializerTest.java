package com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.XMLUtil;

/**
 * The XML serializers' package: its default serializer, made by the package's factory, reads an
 * XML document into the model's elements and writes it back; a document with text around it is
 * cleaned up to its prolog and root.
 */
class DefaultSerializerTest {

	@Test
	void aDocumentReadIntoTheModelIsWrittenBackAsItWas() throws Exception {
		DefaultSerializer serializer = (DefaultSerializer) SerializationPackage.eINSTANCE.getEFactoryInstance()
				.create(SerializationPackage.Literals.DEFAULT_SERIALIZER);
		String order = "<p:order xmlns:p=\"urn:o\" id=\"7\"><p:item>3 &amp; 4</p:item><!-- c --></p:order>"; //$NON-NLS-1$

		XmlElement read = serializer.fromString(order);

		assertEquals("order", read.getName()); //$NON-NLS-1$
		assertEquals(order, serializer.toString(read));
	}

	@Test
	void aCdataSectionAnInstructionAndTheDeclaredEncodingAndDoctypeAreRead() throws Exception {
		DefaultSerializer serializer = (DefaultSerializer) SerializationPackage.eINSTANCE.getEFactoryInstance()
				.create(SerializationPackage.Literals.DEFAULT_SERIALIZER);
		String note = "<note><?pi x?><![CDATA[a<b]]></note>"; //$NON-NLS-1$
		assertEquals(note, serializer.toString(serializer.fromString(note)));
		assertEquals("caf\u00e9", XMLUtil.stringToElement( //$NON-NLS-1$
				"<?xml version='1.0' encoding='ISO-8859-1'?><a>caf\u00e9</a>").getTextContent()); //$NON-NLS-1$
		assertEquals("<!DOCTYPE a>", XMLUtil.ExtractPrologAndDTD("<!DOCTYPE a><a><![CDATA[b]]></a>")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	void textAroundADocumentIsDropped() throws Exception {
		assertEquals("<?xml version='1.0'?><a><b/></a>", //$NON-NLS-1$
				XMLUtil.cleanUpPotentialPrologIssues("junk<?xml version='1.0'?><a><b/></a>trailing")); //$NON-NLS-1$
		assertEquals("a", XMLUtil.cleanStreamToDocument( //$NON-NLS-1$
				new ByteArrayInputStream("junk<?xml version='1.0'?><a><b/></a>trail".getBytes(StandardCharsets.UTF_8))) //$NON-NLS-1$
				.getDocumentElement().getTagName());
	}
}
