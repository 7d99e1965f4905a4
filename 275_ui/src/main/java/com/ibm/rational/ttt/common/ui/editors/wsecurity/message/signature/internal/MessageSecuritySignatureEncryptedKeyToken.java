/*
 * Shows a message when a signature that uses an encrypted key names a signature algorithm other
 * than HMAC. isVisible first needs the encrypted-key check from IsVisible to pass, then reads the
 * signature algorithm name. A missing name or a null value hides the message, as does any of the
 * six HMAC URIs compared without regard to case; every other value shows it. The message text and
 * severity are fixed.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.message.signature.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSignature;
import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessage;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessageManager;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.SecurityAlgorithmNotificationModel;

public class MessageSecuritySignatureEncryptedKeyToken extends
		ModelBasedMessage<SecurityAlgorithmNotificationModel> {

	/**
	 * C'tor
	 */
	public MessageSecuritySignatureEncryptedKeyToken(
			ModelBasedMessageManager<SecurityAlgorithmNotificationModel> messageManager,
			String symbol) {
		super(messageManager, symbol);

	}

	@Override
	public String getMessage(SecurityAlgorithmNotificationModel errorObject) {
		return WSSEMSG.SIGNATURE_ALGO_WITH_ENCRYPTEDKEY;
	}

	@Override
	public int getMessageSeverity(SecurityAlgorithmNotificationModel node) {
		return 3;
	}

	@Override
	public boolean isVisible(SecurityAlgorithmNotificationModel node) {

		if (!IsVisible.isVisibleEncryptedKey(node))
			return false;

		// The algorithm is cast to XmlSignature, so any other algorithm type would throw
		// ClassCastException.
		XmlSignature algo = (XmlSignature) node.getAlgorithm();

		ReferencedString temp = algo.getSignatureAlgorithmName();
		// With no algorithm name there is nothing to compare, so the message is hidden.
		if(temp==null) return false;

		if (temp.getValue() != null) {

			// Only HMAC algorithms are valid with an encrypted key
			if (("http://www.w3.org/2000/09/xmldsig#hmac-sha1")
					.equalsIgnoreCase(temp.getValue())
					|| ("http://www.w3.org/2001/04/xmldsig-more#hmac-md5")
							.equalsIgnoreCase(algo.getSignatureAlgorithmName()
									.getValue())
					|| ("http://www.w3.org/2001/04/xmldsig-more#hmac-ripemd160")
							.equalsIgnoreCase(algo.getSignatureAlgorithmName()
									.getValue())
					|| ("http://www.w3.org/2001/04/xmldsig-more#hmac-sha256")
							.equalsIgnoreCase(algo.getSignatureAlgorithmName()
									.getValue())
					|| ("http://www.w3.org/2001/04/xmldsig-more#hmac-sha384")
							.equalsIgnoreCase(algo.getSignatureAlgorithmName()
									.getValue())
					|| ("http://www.w3.org/2001/04/xmldsig-more#hmac-sha512")
							.equalsIgnoreCase(algo.getSignatureAlgorithmName()
									.getValue()))
				return false;

			return true;
		}

		return false;
	}

}
