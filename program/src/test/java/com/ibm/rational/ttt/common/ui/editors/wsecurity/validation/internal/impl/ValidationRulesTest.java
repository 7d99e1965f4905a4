/*
 * Checks the validation rules that the store block runs on one algorithm, and the policy analysis
 * those rules rest on. Runner.run applies the rules to an algorithm with a key store manager and
 * returns a result that carries a severity and newline-separated comments. One validator is also
 * called on its own. The policy tests parse small policies and ask PolicyAnalyzisUtil whether they
 * need encryption or signature stores, contain non-transport bindings, or name a token service.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.apache.neethi.Policy;
import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util.PolicyAnalyzisUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util.SOAStsUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.SecurityCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XMLEncryption;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSignature;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util.XmlsecCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.policy.util.OMAndPolicyParserUtil;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.IValidationResult;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.WSSEVALIDMSG;

/**
 * The security editor's validation rules, as its store block runs them on a selected algorithm,
 * and the policy analysis that its policy rules rest on.
 */
public class ValidationRulesTest {

	/**
	 * These namespace declarations are spliced onto each policy's root element.
	 */
	private static final String SP = "xmlns:sp='http://schemas.xmlsoap.org/ws/2005/07/securitypolicy'";
	private static final String WSP = "xmlns:wsp='http://schemas.xmlsoap.org/ws/2004/09/policy'";

	/**
	 * A new instance, and so a new manager, is made for each test under JUnit's default lifecycle.
	 * No store configuration is ever added, so every store alias is unknown to it.
	 */
	private final KeystoreManager manager = SecurityCreationUtil.createKeyStoreManager();

	/**
	 * The helper builds an encryption with AES-128-CBC content encryption, RSA 1.5 key transport,
	 * and an X.509 key naming the given store alias, so only the alias varies between tests.
	 */
	private static XMLEncryption encryption(String keyStoreAlias) {
		XMLEncryption enc = XmlsecCreationUtil.createXmlEncryption();
		enc.setSymetricEncodingAlgorithmName("http://www.w3.org/2001/04/xmlenc#aes128-cbc");
		enc.setTransportKeyIdentifier("http://www.w3.org/2001/04/xmlenc#rsa-1_5");
		enc.setKeyInformation(XmlsecCreationUtil.createX509Key("client", "secret", keyStoreAlias));
		return enc;
	}

	@Test
	public void anEncryptionWithAnEmptyKeyStoreIsFlagged() {
		// With an empty store alias, the comments are expected to start with the certificate
		// rule's header, a CRLF, and then the no-store message.
		IValidationResult result = Runner.run(encryption(""), manager, null);
		assertEquals(IValidationResult.ERROR, result.getResult());
		assertTrue(result.comments().startsWith(WSSEVALIDMSG.CHECK_CERTIFICATE_RULE + "\r\n" + WSSEVALIDMSG.NO_STORE_FOR_ALGORITHM),
				result.comments());
	}

	@Test
	public void aKeyStoreThatTheManagerDoesNotHoldCanNotBeOpened() {
		// The exact equality shows that this validator alone adds one comment line, ended by CRLF,
		// when the alias is not held by the manager.
		IValidationResult result = new KeyStoreEncryptionAndSignatureValidator().validate(encryption("unknown"), manager, null);
		assertEquals(IValidationResult.ERROR, result.getResult());
		assertEquals(WSSEVALIDMSG.ERROR_WHEN_ACCESSING_THE_KEYSTORE + "\r\n", result.comments());
	}

	@Test
	public void aSignatureWithoutKeyIsFlaggedAndAValidAlgorithmPasses() {
		XmlSignature signature = XmlsecCreationUtil.createXmlSignature();
		// A signature created with no key information is expected to fail with a comment naming
		// the missing key.
		IValidationResult result = Runner.run(signature, manager, null);
		assertEquals(IValidationResult.ERROR, result.getResult());
		assertTrue(result.comments().contains(WSSEVALIDMSG.NO_KEY_DEFINED), result.comments());
		// assertSame requires that a passing run return the shared OK_RESULT instance rather than
		// a new result.
		assertSame(IValidationResult.OK_RESULT, Runner.run(XmlsecCreationUtil.createTimeStamps(60), manager, null));
	}

	private static Policy policy(String xml) throws Exception {
		return OMAndPolicyParserUtil.parsePolicy(OMAndPolicyParserUtil.getItFromInputStreamWithoutSECURITYrelatedToAttacks(stream(xml)));
	}

	/**
	 * The store checks read a stream, not a Policy, and a stream is used up by one read. So each
	 * call gets a fresh stream over the same markup.
	 */
	private static ByteArrayInputStream stream(String xml) {
		return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void anAsymmetricBindingThatEncryptsNeedsAnEncryptionStoreAndATransportBindingNone() throws Exception {
		// The asymmetric binding encrypts the body but signs nothing. The test therefore expects
		// an encryption store to be needed and no signature store.
		String asymmetric = "<wsp:Policy " + WSP + " " + SP + "><sp:AsymmetricBinding><wsp:Policy>"
				+ "<sp:InitiatorToken><wsp:Policy><sp:X509Token sp:IncludeToken='http://schemas.xmlsoap.org/ws/2005/07/securitypolicy/IncludeToken/AlwaysToRecipient'><wsp:Policy><sp:WssX509V3Token10/></wsp:Policy></sp:X509Token></wsp:Policy></sp:InitiatorToken>"
				+ "<sp:RecipientToken><wsp:Policy><sp:X509Token sp:IncludeToken='http://schemas.xmlsoap.org/ws/2005/07/securitypolicy/IncludeToken/Never'><wsp:Policy><sp:WssX509V3Token10/></wsp:Policy></sp:X509Token></wsp:Policy></sp:RecipientToken>"
				+ "<sp:AlgorithmSuite><wsp:Policy><sp:Basic128/></wsp:Policy></sp:AlgorithmSuite>"
				+ "</wsp:Policy></sp:AsymmetricBinding><sp:EncryptedParts><sp:Body/></sp:EncryptedParts></wsp:Policy>";
		assertTrue(PolicyAnalyzisUtil.containsNonTransportBindingAssertions(policy(asymmetric)));
		assertTrue(PolicyAnalyzisUtil.requireAnEncryptionKeyStore(stream(asymmetric)));
		assertFalse(PolicyAnalyzisUtil.requireASignatureKeyStore(stream(asymmetric)));
		// A transport binding with an HTTPS token is expected to count as having no non-transport
		// binding assertions and no token service.
		String transport = "<wsp:Policy " + WSP + " " + SP + "><sp:TransportBinding><wsp:Policy>"
				+ "<sp:TransportToken><wsp:Policy><sp:HttpsToken RequireClientCertificate='false'/></wsp:Policy></sp:TransportToken>"
				+ "<sp:AlgorithmSuite><wsp:Policy><sp:Basic128/></wsp:Policy></sp:AlgorithmSuite>"
				+ "</wsp:Policy></sp:TransportBinding></wsp:Policy>";
		assertFalse(PolicyAnalyzisUtil.containsNonTransportBindingAssertions(policy(transport)));
		assertFalse(PolicyAnalyzisUtil.hasSts(policy(transport)));
	}

	@Test
	public void anIssuedTokenNamesTheSecurityTokenService() throws Exception {
		// The issued token sits in supporting tokens, and its issuer address is padded with
		// spaces.
		String issued = "<wsp:Policy " + WSP + " " + SP + "><sp:SupportingTokens><wsp:Policy>"
				+ "<sp:IssuedToken sp:IncludeToken='http://schemas.xmlsoap.org/ws/2005/07/securitypolicy/IncludeToken/AlwaysToRecipient'>"
				+ "<sp:Issuer><wsa:Address xmlns:wsa='http://www.w3.org/2005/08/addressing'> http://localhost:8080/sts </wsa:Address></sp:Issuer>"
				+ "<sp:RequestSecurityTokenTemplate/></sp:IssuedToken></wsp:Policy></sp:SupportingTokens></wsp:Policy>";
		Policy policy = policy(issued);
		assertTrue(PolicyAnalyzisUtil.hasSts(policy));
		// The expected URL has none of the spaces that surround the address text in the policy.
		assertEquals("http://localhost:8080/sts",
				SOAStsUtil.getUrlFromExpression(PolicyAnalyzisUtil.getSts(policy).getIssuerEpr().toString()));
	}
}
