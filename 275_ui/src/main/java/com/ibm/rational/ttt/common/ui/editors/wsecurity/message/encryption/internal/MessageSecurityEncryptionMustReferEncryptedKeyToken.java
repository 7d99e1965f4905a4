/*
 * Shows a fixed error notification when an encryption algorithm's key information is a
 * ReferenceKey with no usable name. It is hidden whenever
 * IsVisible.isVisibleEncryptionWithEncryptedKey rejects the model.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.message.encryption.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.ReferenceKey;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XMLEncryption;
import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessage;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessageManager;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.SecurityAlgorithmNotificationModel;

import org.eclipse.ui.forms.IMessage;

public class MessageSecurityEncryptionMustReferEncryptedKeyToken extends ModelBasedMessage<SecurityAlgorithmNotificationModel> {

	public MessageSecurityEncryptionMustReferEncryptedKeyToken(ModelBasedMessageManager<SecurityAlgorithmNotificationModel> messageManager,
			String symbol) {
		super(messageManager, symbol);
	}

	@Override
	public String getMessage(SecurityAlgorithmNotificationModel model) {
		return WSSEMSG.ENCRYPTION_ALGO_WITH_ENCRYPTEDKEY_NO_KEY;
	}
	
	@Override
	public int getMessageSeverity(SecurityAlgorithmNotificationModel model) {		
		return IMessage.ERROR;
	}
	

	
	@Override
	public boolean isVisible(SecurityAlgorithmNotificationModel model) {
		if (!IsVisible.isVisibleEncryptionWithEncryptedKey(model)) return false;
		
		XMLEncryption enc = (XMLEncryption) model.getAlgorithm();
		// The cast relies on the model having passed that check; key information of any other type
		// throws ClassCastException.
		ReferenceKey keyInformation = (ReferenceKey) enc.getKeyInformation();

		ReferencedString ref = keyInformation.getName();
		// A null reference and a value that StringUtil.emptyString treats as empty both leave the
		// message visible; only a non-empty name hides it.
		if (ref!=null) {
			if (!StringUtil.emptyString(ref.getValue())) return false;
		}
		return true;		
	}	
	

}
