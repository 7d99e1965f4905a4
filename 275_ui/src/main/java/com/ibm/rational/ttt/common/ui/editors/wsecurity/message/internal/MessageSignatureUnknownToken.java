/*
 * Decides whether a policy notification shows the unknown-protection-token message, and supplies
 * its text and a fixed severity. isVisible both decides and stores the text that getMessage later
 * returns, so isVisible must run first.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.message.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util.PolicyAnalyzisUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util.WSMSG;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessage;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessageManager;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.PolicyNotificationModel;

/**
 * Told when signature is not used and the policy contains an unknown protection token.
 */
public class MessageSignatureUnknownToken extends ModelBasedMessage<PolicyNotificationModel> {

	/**
	 * Null until isVisible gets past both guards. After that it holds the comments of the
	 * key-store analysis, whether or not they match the unknown-token message.
	 */
	private String messageText = null;

	public MessageSignatureUnknownToken(ModelBasedMessageManager<PolicyNotificationModel> messageManager, String symbol) {
		super(messageManager, symbol);
	}

	@Override
	public String getMessage(PolicyNotificationModel model) {
		return messageText;
	}

	@Override
	public int getMessageSeverity(PolicyNotificationModel model) {
		return 1;
	}

	@Override
	public boolean isVisible(PolicyNotificationModel model) {
		// Without both a policy and its model there is nothing to analyse, so the message stays
		// hidden.
		if (model.getPolicy() == null || model.getPolicyMdl() == null) return false;
		if (model.getPolicyMdl().getPolicyConfiguration().isUseSignature()) return false;
		// The analysis result's comments are kept even when they do not match, so getMessage
		// returns whatever the last analysis said.
		messageText = PolicyAnalyzisUtil.requireASignatureKeyStore(model.getPolicy(), false).getComments();
		return WSMSG.POLICY_WITH_AN_UNKNOWN_PROTECTION_TOKEN.equals(messageText);
	}
}
