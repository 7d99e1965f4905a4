/*
 * Supplies the two parts that AbstractMessageCheckKey leaves open for the policy's signature key:
 * it takes the key information from the signature store setting and checks it with
 * PolicyValidator.checkSecurityPrivateKey, since signing needs the private key.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.message.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util.PolicyResult;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.validator.PolicyValidator;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessageManager;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.PolicyNotificationModel;

import java.security.KeyStore;

/**
 * Checks the key that the policy signs with against its key store: its private key must be readable.
 */
public class MessageCheckSignatureKey extends AbstractMessageCheckKey {

	public MessageCheckSignatureKey(ModelBasedMessageManager<PolicyNotificationModel> messageManager, String symbol) {
		super(messageManager, symbol);
	}

	@Override
	protected KeyInformation getKeyInformation(PolicyConfiguration configuration) {
		// The signature store setting of the policy configuration is the key whose store and alias
		// are checked.
		return configuration.getSignaturestore();
	}

	@Override
	protected PolicyResult checkKeyStore(PolicyValidator policyValidator, KeyStore keyStore, String keyAlias, String keyPassword) {
		// A private key check, as signing needs the private key; the PolicyResult returned carries
		// the outcome.
		return policyValidator.checkSecurityPrivateKey(keyStore, keyAlias, keyPassword);
	}
}
