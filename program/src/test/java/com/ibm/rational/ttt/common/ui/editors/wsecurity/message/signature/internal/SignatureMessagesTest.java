/*
 * Checks the signature messages as the signature algorithm's name and key change in place. The
 * messages are registered in the block's order and attached to a notification model on an empty
 * key store manager. After each change, the test calls the matching notification and compares the
 * shown message by identity. An RSA-SHA1 signature whose X.509 key names a store the manager lacks
 * shows the store message. Switching to HMAC-SHA1 on that key shows the HMAC message. A user name
 * token key shows nothing with HMAC and the user name token message with RSA-SHA1.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.message.signature.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.SecurityCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSignature;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util.XmlsecCreationUtil;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessageManager;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.SecurityAlgorithmNotificationModel;

/**
 * The message area of a signature algorithm's block, with the signature messages registered in
 * the block's order.
 */
public class SignatureMessagesTest {

	@Test
	public void aSignatureKeyOfAnUndefinedStoreAndAnHmacOnAnAsymmetricKeyAreErrors() {
		SecurityAlgorithmNotificationModel model = new SecurityAlgorithmNotificationModel(SecurityCreationUtil.createKeyStoreManager());
		ModelBasedMessageManager<SecurityAlgorithmNotificationModel> manager = new ModelBasedMessageManager<SecurityAlgorithmNotificationModel>();
		MessageSecuritySignatureHmacAlgo hmac = new MessageSecuritySignatureHmacAlgo(manager, "SIGNATURE_HMAC_ALGO");
		// This message is registered in order with the others but is never expected to be the
		// shown one.
		new MessageSecuritySignatureEmptyStore(manager, "SIGNATURE_EMPTY_STORE");
		// This message, registered under the SIGNATURE_WRONG_STORE_PASS key, is the one the test
		// expects for a store the manager does not hold. Its text is expected to be
		// SIGNATURE_ALGO_WITH_EMPTY_STORE.
		MessageSecuritySignaturePasswordStore undefinedStore = new MessageSecuritySignaturePasswordStore(manager, "SIGNATURE_WRONG_STORE_PASS");
		MessageSecuritySignatureUserNameToken userNameToken = new MessageSecuritySignatureUserNameToken(manager, "SIGNATURE_USER_NAME_TOKEN");
		manager.setStateModel(model);

		XmlSignature signature = XmlsecCreationUtil.createXmlSignature();
		// This is the XML Signature identifier for RSA with SHA-1, an algorithm that uses an
		// asymmetric key.
		signature.setSignatureAlgorithmName("http://www.w3.org/2000/09/xmldsig#rsa-sha1");
		signature.setKeyInformation(XmlsecCreationUtil.createX509Key("client", "secret", "signStore"));
		model.setAlgorithm(signature);
		assertSame(undefinedStore, manager.getMessage());
		assertEquals(WSSEMSG.SIGNATURE_ALGO_WITH_EMPTY_STORE, manager.getMessage().getMessage());

		signature.setSignatureAlgorithmName("http://www.w3.org/2000/09/xmldsig#hmac-sha1");
		// The name was changed on the algorithm the model already holds, so algorithmNameChanged
		// is needed before the message is read.
		model.algorithmNameChanged();
		assertSame(hmac, manager.getMessage());

		signature.setKeyInformation(XmlsecCreationUtil.createUserNameToken("user", "secret"));
		model.keyTypeChanged();
		// HMAC over a user name token's key is expected to raise no message at all.
		assertNull(manager.getMessage(), "an HMAC on a user name token's key");
		signature.setSignatureAlgorithmName("http://www.w3.org/2000/09/xmldsig#rsa-sha1");
		model.algorithmNameChanged();
		assertSame(userNameToken, manager.getMessage());
	}
}
