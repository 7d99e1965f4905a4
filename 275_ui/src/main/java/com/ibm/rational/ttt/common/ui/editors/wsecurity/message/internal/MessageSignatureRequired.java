/*
 * Shows an error when signature is off in the policy configuration while PolicyAnalyzisUtil finds
 * that the policy still requires a signature key store. isVisible does the analysis and stores its
 * comments, which getMessage then returns, so getMessage depends on a prior isVisible call.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.message.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util.PolicyAnalyzisUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util.PolicyResult;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessage;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessageManager;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.PolicyNotificationModel;

import org.eclipse.ui.forms.IMessage;

/**
 * Error shown when the policy requires a signature key store but signature is not enabled in the
 * policy configuration.
 */
public class MessageSignatureRequired extends ModelBasedMessage<PolicyNotificationModel> {

	/**
	 * Passed on to requireASignatureKeyStore, which receives whether the check runs for the STS
	 * dialog.
	 */
	private final boolean isStsDialog;

	/**
	 * Filled by isVisible; stays null until the first check that reaches the analysis.
	 */
	private String messageText = null;

	public MessageSignatureRequired(ModelBasedMessageManager<PolicyNotificationModel> messageManager, String symbol, boolean isSTSDialog) {
		super(messageManager, symbol);
		isStsDialog = isSTSDialog;
	}

	@Override
	public String getMessage(PolicyNotificationModel model) {
		return messageText;
	}

	@Override
	public int getMessageSeverity(PolicyNotificationModel model) {
		return IMessage.ERROR;
	}

	@Override
	public boolean isVisible(PolicyNotificationModel model) {
		// Without a policy or its model there is nothing to analyze, and when signature is already
		// on the requirement is met, so no error shows and the text is left as it was.
		if (model.getPolicy() == null || model.getPolicyMdl() == null) return false;
		if (model.getPolicyMdl().getPolicyConfiguration().isUseSignature()) return false;
		PolicyResult res = PolicyAnalyzisUtil.requireASignatureKeyStore(model.getPolicy(), isStsDialog);
		messageText = res.getComments();
		return res.getResult();
	}
}
