/*
 * Flags a signature whose X509 key names a key store alias that the model's key store manager
 * cannot resolve to a configuration. The text and severity are constant.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.message.signature.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.X509Key;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSignature;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessage;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessageManager;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.SecurityAlgorithmNotificationModel;

/**
 * Shown when the signing X509 key names a key store alias for which the key store manager has no
 * configuration.
 */
public class MessageSecuritySignaturePasswordStore extends ModelBasedMessage<SecurityAlgorithmNotificationModel> {

	public MessageSecuritySignaturePasswordStore(ModelBasedMessageManager<SecurityAlgorithmNotificationModel> messageManager, String symbol) {
		super(messageManager, symbol);
	}

	@Override
	public String getMessage(SecurityAlgorithmNotificationModel model) {
		return WSSEMSG.SIGNATURE_ALGO_WITH_EMPTY_STORE;
	}

	@Override
	public int getMessageSeverity(SecurityAlgorithmNotificationModel model) {
		return 3;
	}

	@Override
	public boolean isVisible(SecurityAlgorithmNotificationModel model) {
		// Only signatures keyed by an X509Key go further, which makes the cast below valid.
		if (!IsVisible.isVisibleX509Key(model) || !IsVisible.isVisibleKeySelection((XmlSignature) model.getAlgorithm())) return false;
		X509Key key = (X509Key) ((XmlSignature) model.getAlgorithm()).getKeyInformation();
		// An empty alias hides this message, since there is nothing to look up. For example, alias
		// "signer" with no configuration registered under it shows the message, while alias ""
		// does not.
		return !StringUtil.emptyString(key.getKeyStoreAliasName())
				&& model.getKeyStoreManager().getKeyStoreConfiguration(key.getKeyStoreAliasName()) == null;
	}
}
