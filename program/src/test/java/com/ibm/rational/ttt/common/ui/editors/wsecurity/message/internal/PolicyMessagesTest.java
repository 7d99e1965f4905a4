/*
 * Checks which registered policy message a policy block's message manager shows as the policy
 * changes. Each test registers a few messages on a manager and attaches a PolicyNotificationModel
 * built on an empty key store manager. It gives the model a policy model, then sets
 * WS-SecurityPolicy documents built from strings and compares the shown message by identity. The
 * policy helper wraps a body in a wsp:Policy root. The symmetric helper places a protection token
 * in a symmetric binding with the Basic128 algorithm suite, so every policy it builds has a
 * binding.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.message.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.apache.neethi.Policy;
import org.eclipse.ui.forms.IMessage;
import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyMdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util.PolicyCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util.WSMSG;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.SecurityCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.policy.util.OMAndPolicyParserUtil;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessageManager;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.PolicyNotificationModel;

/**
 * The message area of a policy algorithm's block, as the block joins it: a message manager on the
 * policy's notification model, with the policy messages registered.
 */
public class PolicyMessagesTest {

	/**
	 * These are the WS-Policy 2004/09 and WS-SecurityPolicy 2005/07 namespace declarations. They
	 * are placed on the root element so that every fragment below can use the wsp and sp prefixes
	 * without declaring them.
	 */
	private static final String NS = "xmlns:wsp='http://schemas.xmlsoap.org/ws/2004/09/policy' xmlns:sp='http://schemas.xmlsoap.org/ws/2005/07/securitypolicy'";

	/**
	 * The markup is read into an element tree by the parser utility and then turned into a Neethi
	 * Policy. Malformed markup throws, which fails the test.
	 */
	private static Policy policy(String body) throws Exception {
		return OMAndPolicyParserUtil.parsePolicy(OMAndPolicyParserUtil.getItFromInputStreamWithoutSECURITYrelatedToAttacks(
				new ByteArrayInputStream(("<wsp:Policy " + NS + ">" + body + "</wsp:Policy>").getBytes(StandardCharsets.UTF_8))));
	}

	/**
	 * The token markup goes inside ProtectionToken's own nested wsp:Policy, as WS-SecurityPolicy
	 * nests assertions.
	 */
	private static String symmetric(String token) {
		return "<sp:SymmetricBinding><wsp:Policy><sp:ProtectionToken><wsp:Policy>" + token
				+ "</wsp:Policy></sp:ProtectionToken><sp:AlgorithmSuite><wsp:Policy><sp:Basic128/></wsp:Policy></sp:AlgorithmSuite>"
				+ "</wsp:Policy></sp:SymmetricBinding>";
	}

	@Test
	public void aPolicyThatEncryptsAsksForAnEncryptionKeyThenForItsKeyStore() throws Exception {
		PolicyNotificationModel model = new PolicyNotificationModel(SecurityCreationUtil.createKeyStoreManager());
		ModelBasedMessageManager<PolicyNotificationModel> manager = new ModelBasedMessageManager<PolicyNotificationModel>();
		// Each message is kept in a variable so the test can compare the shown message by
		// identity.
		MessageNoPolicyBindingRecognized noBinding = new MessageNoPolicyBindingRecognized(manager, "noBinding");
		MessageEncryptionRequired required = new MessageEncryptionRequired(manager, "encryptionRequired", false);
		MessageEncryptionSelectedButEmpty empty = new MessageEncryptionSelectedButEmpty(manager, "encryptionEmpty");
		manager.setStateModel(model);
		PolicyMdl mdl = PolicyCreationUtil.createPolicyMdl();
		// The policy model is set before any policy so that its configuration can be switched
		// later in this test.
		model.setPolicyMdl(mdl);

		// This policy has signed parts but no binding assertion, so the no-binding message is
		// expected.
		model.setPolicy(policy("<sp:SignedParts><sp:Body/></sp:SignedParts>"));
		assertSame(noBinding, manager.getMessage());

		// The protection token here is an X.509 token that is never included in messages. The test
		// expects this to need an encryption key, which yields the encryption-required error.
		model.setPolicy(policy(symmetric("<sp:X509Token sp:IncludeToken='http://schemas.xmlsoap.org/ws/2005/07/securitypolicy/IncludeToken/Never'><wsp:Policy><sp:WssX509V3Token10/></wsp:Policy></sp:X509Token>")));
		assertSame(required, manager.getMessage());
		assertEquals(IMessage.ERROR, required.getSeverity());
		assertEquals(WSMSG.POLICY_REQUIRES_AN_ENCRYPTION_KEY, required.getMessage());

		// Encryption is switched on in the policy configuration in place, and keyStoreUpdated
		// prompts re-evaluation. Because the key store manager holds nothing, the message becomes
		// the selected-but-empty one.
		mdl.getPolicyConfiguration().setUseEncryption(true);
		model.keyStoreUpdated();
		assertSame(empty, manager.getMessage());
		assertEquals(WSSEMSG.ENCRYPTION_SELECTED_BUT_EMPTY, empty.getMessage());
	}

	@Test
	public void aProtectionTokenOfATokenServiceNeedsNoKeyAndAnUnknownOneIsTold() throws Exception {
		PolicyNotificationModel model = new PolicyNotificationModel(SecurityCreationUtil.createKeyStoreManager());
		ModelBasedMessageManager<PolicyNotificationModel> manager = new ModelBasedMessageManager<PolicyNotificationModel>();
		// The encryption-required message is registered but not kept. The assertion that follows
		// shows that the token service's message, not this one, is shown for an issued token.
		new MessageEncryptionRequired(manager, "encryptionRequired", false);
		MessageStsRequired sts = new MessageStsRequired(manager, "sts");
		MessageEncryptionUnknownToken unknown = new MessageEncryptionUnknownToken(manager, "unknown");
		manager.setStateModel(model);
		model.setPolicyMdl(PolicyCreationUtil.createPolicyMdl());

		// An issued token with a request template as the protection token is expected to call for
		// a security token service.
		model.setPolicy(policy(symmetric("<sp:IssuedToken sp:IncludeToken='http://schemas.xmlsoap.org/ws/2005/07/securitypolicy/IncludeToken/AlwaysToRecipient'>"
				+ "<sp:RequestSecurityTokenTemplate/></sp:IssuedToken>")));
		assertSame(sts, manager.getMessage());

		// A Kerberos protection token is expected to be reported as an unknown token.
		model.setPolicy(policy(symmetric("<sp:KerberosToken/>")));
		assertSame(unknown, manager.getMessage());
		assertEquals(WSMSG.POLICY_WITH_AN_UNKNOWN_PROTECTION_TOKEN, unknown.getMessage());
	}

	@Test
	public void anAsymmetricBindingThatSignsAsksForASignatureKeyAndASymmetricOneNone() throws Exception {
		PolicyNotificationModel model = new PolicyNotificationModel(SecurityCreationUtil.createKeyStoreManager());
		ModelBasedMessageManager<PolicyNotificationModel> manager = new ModelBasedMessageManager<PolicyNotificationModel>();
		// Only the signature message is registered, so a null from getMessage later means this
		// message is not raised.
		MessageSignatureRequired required = new MessageSignatureRequired(manager, "signatureRequired", false);
		manager.setStateModel(model);
		model.setPolicyMdl(PolicyCreationUtil.createPolicyMdl());
		String x509 = "<sp:X509Token sp:IncludeToken='http://schemas.xmlsoap.org/ws/2005/07/securitypolicy/IncludeToken/AlwaysToRecipient'><wsp:Policy><sp:WssX509V3Token10/></wsp:Policy></sp:X509Token>";

		// The asymmetric binding has X.509 initiator and recipient tokens and signs the body,
		// which is expected to ask for a signature key.
		model.setPolicy(policy("<sp:AsymmetricBinding><wsp:Policy>"
				+ "<sp:InitiatorToken><wsp:Policy>" + x509 + "</wsp:Policy></sp:InitiatorToken>"
				+ "<sp:RecipientToken><wsp:Policy>" + x509 + "</wsp:Policy></sp:RecipientToken>"
				+ "<sp:AlgorithmSuite><wsp:Policy><sp:Basic128/></wsp:Policy></sp:AlgorithmSuite>"
				+ "</wsp:Policy></sp:AsymmetricBinding><sp:SignedParts><sp:Body/></sp:SignedParts>"));
		assertSame(required, manager.getMessage());
		assertEquals(WSMSG.POLICY_REQUIRES_A_SIGNATURE_KEY, required.getMessage());

		// The same token under a symmetric binding, with the same signed body, is expected to ask
		// for no signature key.
		model.setPolicy(policy(symmetric(x509) + "<sp:SignedParts><sp:Body/></sp:SignedParts>"));
		assertNull(manager.getMessage());
	}
}
