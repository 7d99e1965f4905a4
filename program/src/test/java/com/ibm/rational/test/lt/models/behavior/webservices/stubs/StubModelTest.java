/*
 * Builds a web-service stub tree by hand and checks what it keeps and what it derives. The tree
 * runs service, operation, cases, then responses. The first test serializes the whole service to
 * XMI text and compares the values read back, including defaults that were never set. The second
 * test checks how a response's message kind follows its returned message and the WSDL of the
 * service above it, and how end points pile up without duplicates. Every object is created through
 * StubsFactory.eINSTANCE and MessageFactory.eINSTANCE.
 */
package com.ibm.rational.test.lt.models.behavior.webservices.stubs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.emf.ecore.EPackage;
import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util.AdaptationCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessageFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessageKind;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.TextContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.SerializationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;

/**
 * The web-service stubs' model: a stub of a service, its operation, cases and responses, saved as
 * the model's XMI (as the stub serializer saves its parts) and read back with its values; the kind of a response's
 * message and the service's end points.
 */
class StubModelTest {

	/**
	 * Parses the text into an XML element and wraps it in a new XmlContent for use as a message's
	 * content.
	 */
	private static XmlContent xml(String text) throws Exception {
		XmlContent content = MessageFactory.eINSTANCE.createXmlContent();
		content.setXmlElement(SerializationUtil.deserialize(text));
		return content;
	}

	@Test
	void aStubSavedAsXmiReadsBackWithItsValues() throws Exception {
		StubsFactory factory = StubsFactory.eINSTANCE;
		StubService service = factory.createStubService();
		service.setEndpoints("http://127.0.0.1:8580/Calc"); //$NON-NLS-1$
		service.setWsdl(AdaptationCreationUtil.createResourceProxy("/p/Calc.wsdl", 1L)); //$NON-NLS-1$
		StubOperation add = factory.createStubOperation();
		Request call = MessageFactory.eINSTANCE.createRequest();
		call.getContents().add(xml("<add><a>0</a><b>0</b></add>")); //$NON-NLS-1$
		add.setCall(call);
		service.getElements().add(add);
		StubCaseEquals equals = factory.createStubCaseEquals();
		equals.setXmlElement(SerializationUtil.deserialize("<add><a>1</a><b>2</b></add>")); //$NON-NLS-1$
		// Only attribute testing is switched off here, so the read-back can tell set values from
		// defaults.
		equals.setTestAttributes(false);
		add.getElements().add(equals);
		StubResponse sum = factory.createStubResponse();
		Response returned = MessageFactory.eINSTANCE.createResponse();
		returned.getContents().add(xml("<addResponse><sum>3</sum></addResponse>")); //$NON-NLS-1$
		sum.setReturned(returned);
		sum.setResponseDelay(25);
		sum.setHttpStatusCode("202"); //$NON-NLS-1$
		equals.getElements().add(sum);
		StubCaseQuery query = factory.createStubCaseQuery();
		query.setQuery("//b"); //$NON-NLS-1$
		query.setOperator("="); //$NON-NLS-1$
		query.setRequiredNodes(2);
		add.getElements().add(query);
		// A plain StubCase with no condition is added as the third case, after the equals case and
		// the query case.
		add.getElements().add(factory.createStubCase());

		// The service goes through a string and back, so the read copy is a distinct object, which
		// is checked right after.
		StubService read = (StubService) EmfUtils.deserializeEObject(EmfUtils.serializeEObject(service));

		// The stubs package must be registered under its namespace URI for the XMI to be read back
		// into stub classes.
		assertSame(StubsPackage.eINSTANCE, EPackage.Registry.INSTANCE.getEPackage(StubsPackage.eNS_URI));
		assertNotSame(service, read);
		StubOperation readAdd = (StubOperation) read.getElements().get(0);
		assertEquals("<add><a>0</a><b>0</b></add>", //$NON-NLS-1$
				SerializationUtil.serialize(((XmlContent) readAdd.getCall().getContents().get(0)).getXmlElement()));
		StubCaseEquals readEquals = (StubCaseEquals) readAdd.getElements().get(0);
		// Namespace awareness and text-node testing were never set, so this checks their defaults:
		// false and true. Attribute testing reads back false, as set.
		assertTrue(readEquals.getNamespaceAware() == false && readEquals.getTestTextNodes() && !readEquals.getTestAttributes());
		StubResponse readSum = (StubResponse) readEquals.getElements().get(0);
		assertEquals(25, readSum.getResponseDelay());
		assertEquals("202", readSum.getHttpStatusCode()); //$NON-NLS-1$
		assertEquals("<addResponse><sum>3</sum></addResponse>", //$NON-NLS-1$
				SerializationUtil.serialize(((XmlContent) readSum.getReturned().getContents().get(0)).getXmlElement()));
		StubCaseQuery readQuery = (StubCaseQuery) readAdd.getElements().get(1);
		// The three values are joined into one string: "//b" plus a space plus "=" plus 2 gives
		// "//b =2".
		assertEquals("//b =2", readQuery.getQuery() + ' ' + readQuery.getOperator() + readQuery.getRequiredNodes()); //$NON-NLS-1$
		// The case must come back as exactly StubCase, not as one of its subclasses.
		assertEquals(StubCase.class, readAdd.getElements().get(2).eClass().getInstanceClass());
		assertEquals("/p/Calc.wsdl", read.getWsdl().getPortablePath()); //$NON-NLS-1$
	}

	@Test
	void aResponseIsTextBinaryXmlOrWsdlAndEndPointsAreListedOnce() {
		StubService service = StubsFactory.eINSTANCE.createStubService();
		StubOperation operation = StubsFactory.eINSTANCE.createStubOperation();
		StubCase otherwise = StubsFactory.eINSTANCE.createStubCase();
		StubResponse response = StubsFactory.eINSTANCE.createStubResponse();
		// The response is placed under a case, an operation and a service before its kind is asked
		// for, because the kind depends on the service above it.
		service.getElements().add(operation);
		operation.getElements().add(otherwise);
		otherwise.getElements().add(response);
		// With no returned message and no WSDL on the service, the kind is XML.
		assertEquals(MessageKind.XML, response.getMessageKind());
		service.setWsdl(AdaptationCreationUtil.createResourceProxy("/p/Calc.wsdl", 1L)); //$NON-NLS-1$
		// Giving the service a WSDL switches the same empty response to WSDL.
		assertEquals(MessageKind.WSDL, response.getMessageKind());
		Response text = MessageFactory.eINSTANCE.createResponse();
		TextContent content = MessageFactory.eINSTANCE.createTextContent();
		content.setValue("plain"); //$NON-NLS-1$
		text.getContents().add(content);
		response.setReturned(text);
		// Text content gives TEXT even though the service still has a WSDL, so the returned
		// message is weighed before the service's WSDL.
		assertEquals(MessageKind.TEXT, response.getMessageKind());
		response.setReturned(DataModelCreationUtil.createDefaultBinaryMessageAnswer());
		assertEquals(MessageKind.BINARY, response.getMessageKind());

		service.addEndpoint("http://a/Calc"); //$NON-NLS-1$
		service.addEndpoint("http://b/Calc"); //$NON-NLS-1$
		service.addEndpoint("http://a/Calc"); //$NON-NLS-1$
		assertEquals("http://a/Calc http://b/Calc", service.getEndpoints()); //$NON-NLS-1$
	}
}
