/*
 * Flags a signature whose key information is an X509 key of a key store but whose algorithm name
 * contains "#hmac-", in any case. The text and severity are constant.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.message.signature.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSignature;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessage;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessageManager;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.SecurityAlgorithmNotificationModel;

/**
 * Shown when an HMAC signature algorithm, which signs with a shared key, is given the X509 key of
 * a key store.
 */
public class MessageSecuritySignatureHmacAlgo extends ModelBasedMessage<SecurityAlgorithmNotificationModel> {

	public MessageSecuritySignatureHmacAlgo(ModelBasedMessageManager<SecurityAlgorithmNotificationModel> messageManager, String symbol) {
		super(messageManager, symbol);
	}

	@Override
	public String getMessage(SecurityAlgorithmNotificationModel model) {
		return WSSEMSG.SIGNATURE_ALGO_WITH_HMAC_SHA1;
	}

	@Override
	public int getMessageSeverity(SecurityAlgorithmNotificationModel model) {
		return 3;
	}

	@Override
	public boolean isVisible(SecurityAlgorithmNotificationModel model) {
		// isVisibleX509Key checks for a non-null node and an XmlSignature, so the cast below
		// cannot fail.
		if (!IsVisible.isVisibleX509Key(model)) return false;
		XmlSignature algo = (XmlSignature) model.getAlgorithm();
		// Both checks must hold. For example, a name ending in "#HMAC-SHA1" with an X509Key shows
		// the message, while the same name with a user name token does not.
		return IsVisible.isVisibleKeySelection(algo) && IsVisible.isHmac(algo);
	}
}
