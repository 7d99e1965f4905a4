/*
 * Shows a fixed error notification when an encryption algorithm's X509 key names a key store alias
 * for which the model's key store manager has no configuration. It is hidden whenever
 * IsVisible.isVisible rejects the model, and its text and severity never depend on the model.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.message.encryption.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyStoreConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.X509Key;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XMLEncryption;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessage;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessageManager;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.SecurityAlgorithmNotificationModel;

import org.eclipse.ui.forms.IMessage;

public class MessageSecurityEncryptionEmptyStore extends ModelBasedMessage<SecurityAlgorithmNotificationModel> {

	public MessageSecurityEncryptionEmptyStore(ModelBasedMessageManager<SecurityAlgorithmNotificationModel> messageManager, String symbol) {
		super(messageManager, symbol);
	}

	@Override
	public String getMessage(SecurityAlgorithmNotificationModel model) {
		return WSSEMSG.ENCRYPTION_ALGO_WITH_EMPTY_STORE;
	}
	
	@Override
	public int getMessageSeverity(SecurityAlgorithmNotificationModel model) {		
		return IMessage.ERROR;
	}
	

	
	@Override
	public boolean isVisible(SecurityAlgorithmNotificationModel model) {
		if (!IsVisible.isVisible(model)) return false;
		
		// The casts assume the model passed that check; an algorithm that is not an XMLEncryption,
		// or key information that is not an X509Key, would throw ClassCastException here.
		XMLEncryption enc = (XMLEncryption) model.getAlgorithm();
		X509Key key = (X509Key) enc.getKeyInformation();

		KeyStoreConfiguration configuration = model.getKeyStoreManager().getKeyStoreConfiguration(key.getKeyStoreAliasName());
		
		if (configuration==null) return true;
		
		return false;		
	}	
	

}
