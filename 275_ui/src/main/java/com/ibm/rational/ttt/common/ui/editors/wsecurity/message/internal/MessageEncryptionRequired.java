/*
 * Shows an error notification when encryption is turned off in the policy configuration although
 * PolicyAnalyzisUtil finds that the policy requires an encryption key store. The text comes from
 * that analysis, with the STS flag from the constructor passed through.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.message.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util.PolicyAnalyzisUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util.PolicyResult;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessage;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessageManager;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.PolicyNotificationModel;

import org.eclipse.ui.forms.IMessage;

public class MessageEncryptionRequired extends ModelBasedMessage<PolicyNotificationModel> {

	private final boolean isStsDialog;
	
	public MessageEncryptionRequired(ModelBasedMessageManager<PolicyNotificationModel> messageManager, String symbol, boolean isSTSDialog) {
		super(messageManager, symbol);
		isStsDialog=isSTSDialog;
	}

	@Override
	public String getMessage(PolicyNotificationModel model) {
		return messageText;
	}
	
	/**
	 * Stays null until isVisible reaches the analysis; the early returns keep the text from an
	 * earlier call.
	 */
	private String messageText = null;
	@Override
	public int getMessageSeverity(PolicyNotificationModel model) {		
		return IMessage.ERROR;
	}
	

	
	@Override
	public boolean isVisible(PolicyNotificationModel model) {
		if (model.getPolicy()==null) return false;
		if (model.getPolicyMdl()==null) return false;
		
		// With encryption enabled, the message is hidden without analysing the policy.
		if (model.getPolicyMdl().getPolicyConfiguration().isUseEncryption()) return false;

		PolicyResult res = PolicyAnalyzisUtil.requireAnEncryptionKeyStore(model.getPolicy(),isStsDialog);
		messageText = res.getComments();
		return res.getResult();
	}	
	
	
	
	
}
