/*
 * Checks that PolicyExtractorUtil finds the WS-Policy attached to a port's binding or operation in
 * a WSDL file reached through a resource proxy. It also checks that LevelOfPolicySupport accepts
 * or rejects what it finds. The WSDL is written to a temporary file, and a test resolver maps the
 * proxy's path to that file. The resolver is set globally for the lookups and restored afterwards.
 * Finally a self policy made from the WSDL must point back at that file.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.policy.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceResolver;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util.AdaptationCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util.ResourceProxyResolverAccess;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util.AlgorithmReferenceUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util.LevelOfPolicySupport;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.PolicyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlBinding;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.util.WsdlCreationUtil;

/**
 * A call made from a WSDL port gets the security of its WSDL's policies: those attached to its
 * binding (by reference) and to its operation's input or output (in place); a security scan of the
 * service is told which of their assertions it can't keep.
 */
class PolicyExtractorUtilTest {

	/**
	 * The binding Signed refers to the AsymmetricBinding policy by URI. In Plain, the operation's
	 * input holds SignedParts and its output holds a TransportBinding, both in place.
	 */
	private static final String WSDL = "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'"
			+ " xmlns:wsp='http://schemas.xmlsoap.org/ws/2004/09/policy' xmlns:sp='http://schemas.xmlsoap.org/ws/2005/07/securitypolicy'"
			+ " xmlns:wsu='http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd' xmlns:tns='urn:orders'"
			+ " targetNamespace='urn:orders'>"
			+ "<wsp:Policy wsu:Id='signed'><sp:AsymmetricBinding><wsp:Policy><sp:AlgorithmSuite><wsp:Policy><sp:Basic128/></wsp:Policy></sp:AlgorithmSuite>"
			+ "</wsp:Policy></sp:AsymmetricBinding></wsp:Policy>"
			+ "<binding name='Signed' type='tns:P'><wsp:PolicyReference URI='#signed'/><soap:binding style='document' transport='http://schemas.xmlsoap.org/soap/http'/>"
			+ "<operation name='place'><input/></operation></binding>"
			+ "<binding name='Plain' type='tns:P'><soap:binding style='document' transport='http://schemas.xmlsoap.org/soap/http'/>"
			+ "<operation name='place'><input><wsp:Policy><sp:SignedParts><sp:Body/></sp:SignedParts></wsp:Policy></input>"
			+ "<output><wsp:Policy><sp:TransportBinding><wsp:Policy><sp:AlgorithmSuite><wsp:Policy><sp:Basic128/></wsp:Policy></sp:AlgorithmSuite>"
			+ "</wsp:Policy></sp:TransportBinding></wsp:Policy></output></operation></binding>"
			+ "</definitions>";

	/**
	 * The binding is named with the WSDL's target namespace followed by the given local name, and
	 * it gets one operation "place" that the port points at.
	 */
	private static WsdlPort port(Wsdl wsdl, String binding) {
		WsdlBinding b = WsdlCreationUtil.createWsdlBinding("urn:orders:" + binding, WsdlBinding.WSDL_BINDING_SOAP_STYLE_DOC_ID,
				WsdlBinding.WSDL_BINDING_TRANSPORT_STYLE_HTTP_ID, false);
		wsdl.getWsdlBinding().add(b);
		WsdlOperation operation = WsdlCreationUtil.createWsdlOperation("place");
		b.getWsdlOperation().add(operation);
		WsdlPort port = WsdlCreationUtil.createWsdlPort(binding);
		port.setWsdlOperation(operation);
		return port;
	}

	@Test
	void theWsdlPoliciesOfAPortAreFoundAndJudged(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("orders.wsdl");
		Files.write(file, WSDL.getBytes(StandardCharsets.UTF_8));
		Wsdl wsdl = WsdlCreationUtil.createWsdl("orders");
		// The proxy's path is the temporary file's own path, which the test resolver turns back
		// into a File.
		wsdl.setResourceProxy(AdaptationCreationUtil.createResourceProxy(file.toString(), 1L));
		WsdlPort signed = port(wsdl, "Signed");
		WsdlPort plain = port(wsdl, "Plain");

		ResourceResolver previous = ResourceProxyResolverAccess.getResourceResolver();
		// The resolver is global, so the previous one is saved before and restored in finally even
		// when an assertion fails.
		ResourceProxyResolverAccess.setIresourceResolverForContext(new TestResolver());
		try {
			// Direction 1 reads the input side and 2 the output side. Signed finds its
			// binding-level policy on 1, Plain's input has only SignedParts, and Plain's output
			// has a TransportBinding.
			assertTrue(PolicyExtractorUtil.doesPolicyContainsBindingAssertionForPort(signed, 1));
			assertFalse(PolicyExtractorUtil.doesPolicyContainsBindingAssertionForPort(plain, 1));
			assertTrue(PolicyExtractorUtil.doesPolicyContainsBindingAssertionForPort(plain, 2));

			LevelOfPolicySupport.Verdict asymmetric = LevelOfPolicySupport.verifyAppScanPolicySupport(
					PolicyExtractorUtil.getPoliciesForPort(signed, 1).get(0));
			assertFalse(asymmetric.isSupported());
			// An unsupported verdict names the assertion that caused it.
			assertEquals("AsymmetricBinding", asymmetric.comment());
			LevelOfPolicySupport.Verdict transport = LevelOfPolicySupport.verifyAppScanPolicySupport(
					PolicyExtractorUtil.getPoliciesForPort(plain, 2).get(0));
			assertTrue(transport.isSupported());
			// A supported verdict carries no comment.
			assertNull(transport.comment());
		} finally {
			ResourceProxyResolverAccess.setIresourceResolverForContext(previous);
		}

		PolicyAlgorithm self = AlgorithmReferenceUtil.createSelfPolicy(wsdl);
		// The self policy is marked as a reference to the WSDL's policy, and its proxy keeps the
		// file path.
		assertTrue(self.getPolicy().isIsAWsdlPolicyReference());
		assertEquals(file.toString(), self.getPolicy().getResourceProxy().getPortablePath());
	}

	/** Resolves a proxy to the file of its path. */
	private static class TestResolver extends EObjectImpl implements ResourceResolver {
		/**
		 * Maps a proxy straight to the file named by its portable path, with no lookup in a
		 * workspace.
		 */
		public File getFile(IResourceProxy proxy) {
			return new File(proxy.getPortablePath());
		}
	}
}
