/*
 * Checks the message that an encryption block's message manager shows as the algorithm's key
 * changes. The messages register themselves on the manager when they are constructed.
 * setStateModel then attaches the notification model, which sits on a key store manager that
 * starts empty. After each in-place change to the algorithm, the test calls the matching
 * notification before reading getMessage. An X.509 key that names a store the manager lacks yields
 * the empty-store error. Adding a configuration with that alias clears it.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.message.encryption.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.eclipse.ui.forms.IMessage;
import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.SecurityCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XMLEncryption;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util.XmlsecCreationUtil;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessageManager;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.SecurityAlgorithmNotificationModel;

/**
 * The message area of an encryption algorithm's block, as the block joins it: a message manager on
 * the algorithm's notification model, with the encryption messages registered.
 */
public class EncryptionMessagesTest {

	@Test
	public void anEncryptionKeyOfAKeyStoreThatIsNotDefinedIsAnErrorUntilTheStoreIsDefined() {
		KeystoreManager keyStores = SecurityCreationUtil.createKeyStoreManager();
		SecurityAlgorithmNotificationModel model = new SecurityAlgorithmNotificationModel(keyStores);
		ModelBasedMessageManager<SecurityAlgorithmNotificationModel> manager = new ModelBasedMessageManager<SecurityAlgorithmNotificationModel>();
		// The empty-store message is kept so the test can check by identity that it is the one
		// shown.
		MessageSecurityEncryptionEmptyStore emptyStore = new MessageSecurityEncryptionEmptyStore(manager, "emptyStore");
		// The second message is registered as the block registers it, but the test never expects
		// it to be shown.
		new MessageSecurityEncryptionMustReferEncryptedKeyToken(manager, "encryptedKey");
		manager.setStateModel(model);

		XMLEncryption encryption = XmlsecCreationUtil.createXmlEncryption();
		// This key's store alias is empty, and the test expects no message for it.
		encryption.setKeyInformation(XmlsecCreationUtil.createX509Key("client", "secret", ""));
		model.setAlgorithm(encryption);
		assertNull(manager.getMessage(), "a key that names no key store");

		// "clientStore" is not yet held by the key store manager, which was created empty.
		encryption.setKeyInformation(XmlsecCreationUtil.createX509Key("client", "secret", "clientStore"));
		// The key information was replaced on the algorithm the model already holds, so
		// keyTypeChanged is what prompts the manager to re-evaluate.
		model.keyTypeChanged();
		assertSame(emptyStore, manager.getMessage());
		assertEquals(IMessage.ERROR, manager.getMessage().getSeverity());
		assertEquals(WSSEMSG.ENCRYPTION_ALGO_WITH_EMPTY_STORE, manager.getMessage().getMessage());

		// The configuration's alias must equal the one the key names for the error to go away.
		keyStores.getKeyStoreConfiguration().add(SecurityCreationUtil.createKeyStoreConfiguration("clientStore",
				SecurityCreationUtil.createKeyStore(null, "secret")));
		// The change is made to the key store manager, not to the algorithm, and
		// algorithmModelChanged is the notification that precedes the check.
		model.algorithmModelChanged();
		assertNull(manager.getMessage());
	}
}
