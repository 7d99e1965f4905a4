/*
 * Decides when to show the message saying a signature key's store cannot be opened, and supplies
 * that message's text and severity, both fixed whatever the node. isVisible runs its checks in
 * order. It needs X509 key information, a key selection, a store configuration under the key's
 * alias and a non-null key name. Then it tries to create or get the custom crypto for that alias,
 * and it shows the message when the result is null or the attempt throws.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.message.signature.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyStoreConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.X509Key;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSignature;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.CryptoIdentifierTypeUtil;
import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessage;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessageManager;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.SecurityAlgorithmNotificationModel;

public class MessageSecuritySignatureEmptyStore extends
		ModelBasedMessage<SecurityAlgorithmNotificationModel> {

	public MessageSecuritySignatureEmptyStore(ModelBasedMessageManager<SecurityAlgorithmNotificationModel> messageManager,String symbol) {
		super(messageManager, symbol);

	}

	@Override
	public String getMessage(SecurityAlgorithmNotificationModel errorObject) {
		return WSSEMSG.SIGNATURE_ALGO_NOT_CORRECT_STORE_PASSWORD;
	}

	@Override
	public int getMessageSeverity(SecurityAlgorithmNotificationModel node) {
		return 3;
	}

	@Override
	public boolean isVisible(SecurityAlgorithmNotificationModel node) {

		/*
		 * Check if there is no key information
		 */
		if (!IsVisible.isVisibleX509Key(node))
			return false;

		// The algorithm is cast to XmlSignature, so any other algorithm type would throw
		// ClassCastException here.
		XmlSignature algo = (XmlSignature) node.getAlgorithm();

		if (!IsVisible.isVisibleKeySelection(algo))
			return false;

		X509Key key = (X509Key) algo.getKeyInformation();

		/*
		 * If store cannot be found return false.
		 */
		KeyStoreConfiguration store = node.getKeyStoreManager()
				.getKeyStoreConfiguration(key.getKeyStoreAliasName());

		// If no configuration is registered under the alias, the message stays hidden rather than
		// being reported.
		if (store == null)
			return false;

		ReferencedString name = key.getName();
		key.getPassWord();

		// A null key name hides the message even when the store configuration exists.
		if (name != null) {

			try {

				// A non-null crypto means the store opened with its configuration, so nothing is
				// shown. A null result or any exception shows the message.
				if (CryptoIdentifierTypeUtil.createOrGetCustomCrypto(
						node.getKeyStoreManager(), key.getKeyStoreAliasName()) != null)
					return false;
				return true;

			} catch (Exception e) {
				// The store could not be opened with its configuration
				return true;
			}

		}

		return false;
	}

}
