/*
 * Checks that a web-service call survives being saved and read back. The first test builds a
 * request and a response from XML text through the shared xml helper, then creates adaptations for
 * the response. It adapts one request element through the call, serializes the whole call with
 * EmfUtils and checks the read copy. The second test round-trips a binary request and an HTTP call
 * configuration separately, each through its own serialize and deserialize pass. The tests share
 * no state, and each builds its model from the factories' singletons.
 */
package com.ibm.rational.test.lt.models.behavior.webservices;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.jupiter.api.Test;

import com.ibm.rational.test.common.models.behavior.cbdata.CbdataFactory;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.models.behavior.webservices.util.WebServicesCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util.AdaptationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessageFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.NTLMAuthentification;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.util.ProtocolCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.SerializationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;

/**
 * A web-service call of a test with its request and its return: the adaptations made for the
 * return's XML reference its elements in use, one each; an element adapted by the data correlation
 * comes in use; and a call saved and read back keeps its
 * messages and its adaptation's substituter on the element that it adapts. A request's binary
 * content, and an HTTP configuration's NTLM authentication (v2), HTTP/2 and custom class, read back too.
 */
class WebServiceCallModelTest {

	/**
	 * Wraps the element parsed from the given text in a new XmlContent, so each message gets its
	 * content from a literal XML string. Parse errors reach the test as exceptions.
	 */
	private static XmlContent xml(String text) throws Exception {
		XmlContent content = MessageFactory.eINSTANCE.createXmlContent();
		content.setXmlElement(SerializationUtil.deserialize(text));
		return content;
	}

	@Test
	void aCallWithItsReturnAndAdaptationsReadsBack() throws Exception {
		// The request goes in through setCall and the return through getMultiReceive, and the
		// read-back checks below reach them through the same model.
		WebServiceCall call = WebservicesFactory.eINSTANCE.createWebServiceCall();
		Request request = MessageFactory.eINSTANCE.createRequest();
		request.getContents().add(xml("<add><a>1</a><b>2</b></add>")); //$NON-NLS-1$
		call.setCall(request);
		WebServiceReturn ret = WebservicesFactory.eINSTANCE.createWebServiceReturn();
		Response response = MessageFactory.eINSTANCE.createResponse();
		response.getContents().add(xml("<addResponse><sum>3</sum></addResponse>")); //$NON-NLS-1$
		ret.setReturned(response);
		call.getMultiReceive().add(ret);

		// the elements in use (with an id) get an adaptation, once
		TextNodeElement three = (TextNodeElement) AdaptationUtil.getUsedElementsWithInterfaceReferencable(
				((XmlContent) response.getContents().get(0)).getXmlElement(), o -> o instanceof TextNodeElement)[0];
		// The id must be set before the adaptations are created, because the assertions below
		// expect the one adaptation to reference this text node, the first entry of the returned
		// array.
		three.setId("sum"); //$NON-NLS-1$
		WebServicesCreationUtil.createRPTAdaptations(ret);
		// The call is repeated on purpose: the size check that follows expects one adaptation, so
		// a second run over the same return must not add a duplicate.
		WebServicesCreationUtil.createRPTAdaptations(ret);
		assertEquals(1, ret.getLtblockcontent().size());
		assertSame(three, ((RPTAdaptation) ret.getLtblockcontent().get(0)).getReferencedElement());

		// an element that the data correlation adapts comes in use
		TextNodeElement one = (TextNodeElement) AdaptationUtil.getUsedElementsWithInterfaceReferencable(
				((XmlContent) request.getContents().get(0)).getXmlElement(), o -> o instanceof TextNodeElement)[0];
		// The element belongs to the request, yet the adaptation is asked of the call, and asking
		// marks the element as used.
		RPTAdaptation a = call.getRPTAdaptation(one);
		assertTrue(one.isUsed());
		// A second request for the same element must give back the same instance rather than a new
		// adaptation.
		assertSame(a, call.getRPTAdaptation(one));
		Substituter substituter = CbdataFactory.eINSTANCE.createSubstituter();
		substituter.setSubstitutedString("1"); //$NON-NLS-1$
		// The substituter is attached before saving, so the read-back can check that it travels
		// with the adaptation.
		a.getSubstituters().add(substituter);

		// Writing to a string and parsing it back gives a separate object tree, so every check
		// below runs on copies, not on the objects built above.
		WebServiceCall read = (WebServiceCall) EmfUtils.deserializeEObject(EmfUtils.serializeEObject(call));

		assertEquals("<add><a>1</a><b>2</b></add>", //$NON-NLS-1$
				SerializationUtil.serialize(((XmlContent) read.getCall().getContents().get(0)).getXmlElement()));
		// The return was added through getMultiReceive and is read through getWebservicesreturn,
		// so the test expects both to reach the one return.
		assertEquals("<addResponse><sum>3</sum></addResponse>", //$NON-NLS-1$
				SerializationUtil.serialize(((XmlContent) read.getWebservicesreturn().getReturned().getContents().get(0)).getXmlElement()));
		// The adaptation made through the call sits at index 0 of the read call's block content,
		// with its substituter's text kept.
		RPTAdaptation readA = (RPTAdaptation) read.getLtblockcontent().get(0);
		assertEquals("1", readA.getSubstituters().get(0).getSubstitutedString()); //$NON-NLS-1$
		TextNodeElement adapted = (TextNodeElement) readA.getReferencedElement();
		assertEquals("1", adapted.getText()); //$NON-NLS-1$
		// The referenced element must lie inside the read request, which shows that the reference
		// resolved to the read copy and not to the original tree.
		assertTrue(EcoreUtil.isAncestor(read.getCall(), adapted));
	}

	@Test
	void aRequestsBinaryContentAndHttpConfigurationWithNtlmAndACustomClassReadBack() throws Exception {
		Request request = DataModelCreationUtil.createDefaultBinaryMessageCall();
		// Three bytes, 0, 1 and 2, become the binary content; the read-back compares them byte for
		// byte.
		MessageUtil.setBinaryContent(request, new ByteArrayInputStream(new byte[] { 0, 1, 2 }));
		HttpCallConfiguration conf = ProtocolCreationUtil.createHttpCallConfiguration();
		NTLMAuthentification ntlm = ProtocolCreationUtil.createNTLMAuthentification();
		ntlm.setAutDomainName("corp"); //$NON-NLS-1$
		ntlm.setAutUserName("joe"); //$NON-NLS-1$
		conf.setNTLMAuthentification(ntlm);
		conf.setUseNTLMAuth(true);
		ntlm.setVersion2(true);
		conf.setIsHTTP2(true);
		conf.setUseBasicAuth(true);
		// The adapter is used with no null check, so a configuration from
		// createHttpCallConfiguration must already hold one.
		conf.getCustomClassAdapter().setUseCustomClass(true);
		conf.getCustomClassAdapter().setClassName("my.Transformer"); //$NON-NLS-1$

		// The request is read back on its own, and its selected protocol is expected to be named
		// HTTP, as the default binary call sets it.
		Request readRequest = (Request) EmfUtils.deserializeEObject(EmfUtils.serializeEObject(request));
		assertArrayEquals(new byte[] { 0, 1, 2 }, MessageUtil.getBinaryContentIfExist(readRequest).getValue());
		assertEquals("HTTP", readRequest.getSelectedProtocol().getName()); //$NON-NLS-1$
		HttpCallConfiguration read = (HttpCallConfiguration) EmfUtils.deserializeEObject(EmfUtils.serializeEObject(conf));
		assertTrue(read.isUseNTLMAuth());
		assertTrue(read.isUseBasicAuth());
		// Kerberos is never switched on, so it must read back as false while both NTLM and basic
		// authentication read back as true.
		assertFalse(read.isUseKerberosAuth());
		// Domain and user are joined with a slash, so "corp" and "joe" must give "corp/joe".
		assertEquals("corp/joe", read.getNTLMAuthentification().getAutDomainName() + "/" + read.getNTLMAuthentification().getAutUserName()); //$NON-NLS-1$ //$NON-NLS-2$
		// The NTLM object's container must be the read configuration, so it is saved as a
		// contained child and not as a reference.
		assertSame(read, read.getNTLMAuthentification().eContainer());
		assertTrue(read.getNTLMAuthentification().isVersion2());
		assertTrue(read.isIsHTTP2());
		assertEquals("my.Transformer", read.getCustomClassAdapter().getClassName()); //$NON-NLS-1$
		assertTrue(read.getCustomClassAdapter().isUseCustomClass());
	}
}
