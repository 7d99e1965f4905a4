/*
 * Flags a signature keyed by a UserNameToken whose algorithm name does not contain "#hmac-" in any
 * case. The text and severity are constant.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.message.signature.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSignature;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessage;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessageManager;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.SecurityAlgorithmNotificationModel;

/**
 * Shown when a signature keyed by a user name token, whose derived key is shared, does not use an
 * HMAC algorithm.
 */
public class MessageSecuritySignatureUserNameToken extends ModelBasedMessage<SecurityAlgorithmNotificationModel> {

	public MessageSecuritySignatureUserNameToken(ModelBasedMessageManager<SecurityAlgorithmNotificationModel> messageManager, String symbol) {
		super(messageManager, symbol);
	}

	@Override
	public String getMessage(SecurityAlgorithmNotificationModel model) {
		return WSSEMSG.SIGNATURE_ALGO_WITH_USERNAMETOKEN;
	}

	@Override
	public int getMessageSeverity(SecurityAlgorithmNotificationModel model) {
		return 3;
	}

	@Override
	public boolean isVisible(SecurityAlgorithmNotificationModel model) {
		// The && order means isHmac runs only after an XmlSignature is confirmed. A signature with
		// no algorithm name counts as not HMAC, so it shows the message.
		return IsVisible.isVisibleUserNameToken(model) && !IsVisible.isHmac((XmlSignature) model.getAlgorithm());
	}
}
