/*
 * Shows an information notification when the policy configuration has isUseUncryption turned on
 * but its decryption key is not set up. The key counts as set up only when it has a name value and
 * its key store alias maps to a configuration with a resource proxy.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.message.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyStoreConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.X509Key;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessage;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessageManager;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.PolicyNotificationModel;

import org.eclipse.ui.forms.IMessage;

public class MessageDecryptionSelectedButEmpty extends ModelBasedMessage<PolicyNotificationModel> {

	
	public MessageDecryptionSelectedButEmpty(ModelBasedMessageManager<PolicyNotificationModel> messageManager,
			String symbol) {
		super(messageManager, symbol);
	}

	@Override
	public String getMessage(PolicyNotificationModel model) {
		return WSSEMSG.DECRYPTION_SELECTED_BUT_EMPTY;
	}

	@Override
	public int getMessageSeverity(PolicyNotificationModel model) {
		return IMessage.INFORMATION;
	}
	

	
	@Override
	public boolean isVisible(PolicyNotificationModel model) {
		// A missing policy, policy model or key store manager hides the message; the policy
		// configuration itself is assumed non-null.
		if (model.getPolicy()==null) return false;
		if (model.getPolicyMdl()==null) return false;
		if (model.getKeyStoreManager()==null) return false;


		if (model.getPolicyMdl().getPolicyConfiguration().isUseUncryption() && empty(model.getPolicyMdl().getPolicyConfiguration().getUncryptionstore(),model.getKeyStoreManager()))
			return true;		
		return false;		
	}	

	/**
	 * Returns true for null key information, a null name or a null name value. The cast assumes an
	 * X509Key and throws ClassCastException for other types.
	 */
	private boolean empty(KeyInformation encryptionstore, KeystoreManager mngr) {
		if (encryptionstore==null) return true;
		if (encryptionstore.getName()==null) return true;
		if (encryptionstore.getName().getValue()==null) return true;		
		KeyStoreConfiguration configuration = mngr.getKeyStoreConfiguration(((X509Key)encryptionstore).getKeyStoreAliasName());
		if (configuration!=null && configuration.getKeyConfiguration().getResourceProxy()!=null) {
			return false;
		}
		return true;
	}

}
