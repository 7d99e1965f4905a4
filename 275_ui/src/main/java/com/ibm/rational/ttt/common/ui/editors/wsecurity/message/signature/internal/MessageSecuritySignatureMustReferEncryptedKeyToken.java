/*
 * Flags a signature keyed by a ReferenceKey that names no key, meaning the name is missing or
 * StringUtil judges its value empty. The text and severity are constant.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.message.signature.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSignature;
import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessage;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessageManager;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.SecurityAlgorithmNotificationModel;

/**
 * Shown when a signature keyed by a reference to an encrypted key names none.
 */
public class MessageSecuritySignatureMustReferEncryptedKeyToken extends ModelBasedMessage<SecurityAlgorithmNotificationModel> {

	public MessageSecuritySignatureMustReferEncryptedKeyToken(ModelBasedMessageManager<SecurityAlgorithmNotificationModel> messageManager, String symbol) {
		super(messageManager, symbol);
	}

	@Override
	public String getMessage(SecurityAlgorithmNotificationModel model) {
		return WSSEMSG.SIGNATURE_ALGO_WITH_ENCRYPTEDKEY_NO_KEY;
	}

	@Override
	public int getMessageSeverity(SecurityAlgorithmNotificationModel model) {
		return 3;
	}

	@Override
	public boolean isVisible(SecurityAlgorithmNotificationModel model) {
		// isVisibleEncryptedKey already ensures a non-null node, an XmlSignature and a
		// ReferenceKey, so the cast and calls below rely on it.
		if (!IsVisible.isVisibleEncryptedKey(model)) return false;
		ReferencedString ref = ((XmlSignature) model.getAlgorithm()).getKeyInformation().getName();
		// A null name object counts the same as an empty value, so both cases show the message.
		return ref == null || StringUtil.emptyString(ref.getValue());
	}
}
