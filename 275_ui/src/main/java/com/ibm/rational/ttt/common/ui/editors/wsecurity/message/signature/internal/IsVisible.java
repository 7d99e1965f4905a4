package com.ibm.rational.ttt.common.ui.editors.wsecurity.message.signature.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.ReferenceKey;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.UserNameToken;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.X509Key;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSignature;
import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.SecurityAlgorithmNotificationModel;

/**
 * The cases in which the signature messages apply, on which they cast.
 */
final class IsVisible {

	private IsVisible() {
	}

	/** A signature that has key information. */
	static boolean isVisibleX509Key(SecurityAlgorithmNotificationModel node) {
		return node != null && node.getAlgorithm() instanceof XmlSignature
				&& ((XmlSignature) node.getAlgorithm()).getKeyInformation() != null;
	}

	/** A signature whose key is an X509 key of a key store. */
	static boolean isVisibleKeySelection(XmlSignature algo) {
		return algo.getKeyInformation() instanceof X509Key;
	}

	/** A signature whose key is a reference to an encrypted key. */
	static boolean isVisibleEncryptedKey(SecurityAlgorithmNotificationModel node) {
		return node != null && node.getAlgorithm() instanceof XmlSignature
				&& ((XmlSignature) node.getAlgorithm()).getKeyInformation() instanceof ReferenceKey;
	}

	/** A signature whose key is a user name token. */
	static boolean isVisibleUserNameToken(SecurityAlgorithmNotificationModel node) {
		return node != null && node.getAlgorithm() instanceof XmlSignature
				&& ((XmlSignature) node.getAlgorithm()).getKeyInformation() instanceof UserNameToken;
	}

	/** Whether the signature's algorithm is an HMAC, which signs with a shared key. */
	static boolean isHmac(XmlSignature algo) {
		ReferencedString name = algo.getSignatureAlgorithmName();
		return name != null && name.getValue() != null && name.getValue().toLowerCase().contains("#hmac-"); //$NON-NLS-1$
	}
}
