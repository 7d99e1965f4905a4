package com.ibm.rational.ttt.common.ui.editors.wsecurity.message.encryption.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.ReferenceKey;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.X509Key;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XMLEncryption;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.SecurityAlgorithmNotificationModel;

import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;

/**
 * The cases in which the encryption messages apply, on which they cast.
 */
final class IsVisible {

	private IsVisible() {
	}

	/** An encryption whose X509 key names a key store. */
	static boolean isVisible(SecurityAlgorithmNotificationModel model) {
		if (model == null || !(model.getAlgorithm() instanceof XMLEncryption)) {
			return false;
		}
		Object key = ((XMLEncryption) model.getAlgorithm()).getKeyInformation();
		return key instanceof X509Key && !StringUtil.emptyString(((X509Key) key).getKeyStoreAliasName());
	}

	/** An encryption whose key is a reference to an encrypted key. */
	static boolean isVisibleEncryptionWithEncryptedKey(SecurityAlgorithmNotificationModel model) {
		return model != null && model.getAlgorithm() instanceof XMLEncryption
				&& ((XMLEncryption) model.getAlgorithm()).getKeyInformation() instanceof ReferenceKey;
	}
}
