/*
 * Flags a policy holding a SAML token when the configuration does not use signature. Visibility
 * and message text both come from one analysis result: isVisible saves the comment in a field that
 * getMessage returns. The text is therefore null until isVisible has reached the analysis.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.message.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util.PolicyAnalyzisUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util.PolicyResult;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessage;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessageManager;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.PolicyNotificationModel;

/**
 * Throw a message when the policy contains a SAML assertion
 * and signature is not used
 *
 */
public class MessageSamlAssertionNotYetSupported extends ModelBasedMessage<PolicyNotificationModel> {

	public MessageSamlAssertionNotYetSupported(
			ModelBasedMessageManager<PolicyNotificationModel> messageManager, String symbol) {
		super(messageManager, symbol);
	}

	@Override
	public String getMessage(PolicyNotificationModel model) {
		return messageText;
	}

	/**
	 * Written only by isVisible after the signature check passes; getMessage reads it without
	 * recomputing.
	 */
	private String messageText = null;

	@Override
	public int getMessageSeverity(PolicyNotificationModel model) {
		return 3;
	}

	@Override
	public boolean isVisible(PolicyNotificationModel model) {

		if (model.getPolicy()==null || model.getPolicyMdl()==null) {
			return false;
		}
		// When signature is used the method returns before the analysis, so messageText keeps
		// whatever an earlier call stored.
		if (model.getPolicyMdl().getPolicyConfiguration().isUseSignature()) {
			return false;
		}
		// Unlike MessageEncryptionUnknownToken, visibility here follows the result flag of the
		// analysis, not its comment.
		PolicyResult res = PolicyAnalyzisUtil.hasSAMLToken(model.getPolicy());
		messageText = res.getComments();
		return res.getResult();
	}

}
