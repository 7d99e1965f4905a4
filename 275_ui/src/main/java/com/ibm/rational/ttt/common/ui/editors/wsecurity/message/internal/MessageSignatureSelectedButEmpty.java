/*
 * Flags a policy model whose configuration asks for signature but whose signature key cannot be
 * resolved to a key store with a resource proxy. isVisible requires the policy, the policy model
 * and the key store manager, reads the signature switch, and then lets empty decide. The message
 * text and severity do not depend on the model.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.message.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyStoreConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.X509Key;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessage;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessageManager;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.PolicyNotificationModel;

/**
 * Throw a message if signature alias is not set
 *
 */
public class MessageSignatureSelectedButEmpty extends ModelBasedMessage<PolicyNotificationModel> {

	public MessageSignatureSelectedButEmpty(
			ModelBasedMessageManager<PolicyNotificationModel> messageManager, String symbol) {
		super(messageManager, symbol);
	}

	@Override
	public String getMessage(PolicyNotificationModel model) {
		return WSSEMSG.SIGNATURE_SELECTED_BUT_EMPTY;
	}

	@Override
	public int getMessageSeverity(PolicyNotificationModel model) {
		return 1;
	}

	@Override
	public boolean isVisible(PolicyNotificationModel model) {
		if (model.getPolicy()==null || model.getPolicyMdl()==null || model.getKeyStoreManager()==null) {
			return false;
		}
		// With signature off the key is not inspected at all, so an unset signature key alone
		// shows nothing.
		if (model.getPolicyMdl().getPolicyConfiguration().isUseSignature()) {
			if (empty(model.getPolicyMdl().getPolicyConfiguration().getSignaturestore(), model.getKeyStoreManager())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Gives true for a null key, a null name or a null name value, and for an alias the manager
	 * has no configuration for or whose configuration lacks a resource proxy; an empty name value
	 * is not caught here and goes on to the alias lookup.
	 */
	private boolean empty(KeyInformation signaturestore, KeystoreManager mngr) {
		if (signaturestore!=null && signaturestore.getName()!=null && signaturestore.getName().getValue()!=null ) {
			// The key must be an X509Key, because its key store alias name is the lookup key for
			// the manager.
			KeyStoreConfiguration configuration = mngr.getKeyStoreConfiguration(((X509Key)signaturestore).getKeyStoreAliasName());
			if ( configuration==null || configuration.getKeyConfiguration().getResourceProxy() ==null ){
				return true;
			}
		} else {
			return true;
		}
		return false;
	}


}
