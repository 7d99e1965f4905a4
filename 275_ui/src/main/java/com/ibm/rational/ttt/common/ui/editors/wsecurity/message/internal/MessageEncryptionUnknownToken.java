/*
 * Flags a policy whose configuration does not use encryption while the policy analysis reports an
 * unknown protection token. isVisible runs the analysis and saves its comment text in a field, and
 * getMessage returns that field. getMessage therefore gives the text from the latest isVisible
 * call that reached the analysis, and null before any such call.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.message.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util.PolicyAnalyzisUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util.PolicyResult;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util.WSMSG;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessage;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessageManager;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.PolicyNotificationModel;

/**
 * Throw a message when encryption is not used and the policy contains
 * an unknown protection token
 *
 */
public class MessageEncryptionUnknownToken extends ModelBasedMessage<PolicyNotificationModel> {

	public MessageEncryptionUnknownToken(
			ModelBasedMessageManager<PolicyNotificationModel> messageManager, String symbol) {
		super(messageManager, symbol);
	}

	@Override
	public String getMessage(PolicyNotificationModel model) {
		return messageText;
	}

	/**
	 * Holds the analysis comment from the last isVisible run that got past the null and encryption
	 * checks; earlier exits leave the previous value in place.
	 */
	private String messageText = null;


	@Override
	public int getMessageSeverity(PolicyNotificationModel model) {
		return 1;
	}

	@Override
	public boolean isVisible(PolicyNotificationModel model) {
		if (model.getPolicy()==null || model.getPolicyMdl()==null) {
			return false;
		}
		if (model.getPolicyMdl().getPolicyConfiguration().isUseEncryption()){
			return false;
		}
		// The comment text, not the result flag, decides visibility: only a comment equal to the
		// unknown-token constant shows the message.
		PolicyResult res = PolicyAnalyzisUtil.requireAnEncryptionKeyStore(model.getPolicy(), false);
		messageText = res.getComments();
		if (WSMSG.POLICY_WITH_AN_UNKNOWN_PROTECTION_TOKEN.equals(messageText)){
			return true;
		}
		return false;
	}

}
