/*
 * Flags a policy that has no binding assertions other than transport ones, unless it carries an
 * STS token or a user name token. The message text and severity are fixed; only isVisible reads
 * the model.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.message.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util.PolicyAnalyzisUtil;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessage;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessageManager;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.PolicyNotificationModel;

/**
 * Throw a message when the loaded policy does not contains any recognized
 * policy binding
 *
 */
public class MessageNoPolicyBindingRecognized extends ModelBasedMessage<PolicyNotificationModel> {

	public MessageNoPolicyBindingRecognized(
			ModelBasedMessageManager<PolicyNotificationModel> messageManager, String symbol) {
		super(messageManager, symbol);
	}

	@Override
	public String getMessage(PolicyNotificationModel model) {
		return WSSEMSG.POLICY_DO_NOT_CONTAINS_BINDING;
	}

	@Override
	public int getMessageSeverity(PolicyNotificationModel model) {
		return 1;
	}

	@Override
	public boolean isVisible(PolicyNotificationModel model) {
		if( model.getPolicy()==null || model.getPolicyMdl()==null) {
			return false;
		}
		// A policy with an STS or a user name token is never flagged here, even when it lacks
		// non-transport binding assertions; MessageStsRequired and MessageUserNameTokenRequired
		// test those same tokens.
		if (PolicyAnalyzisUtil.hasStsToken(model.getPolicy())) {
			return false;
		}
		if (PolicyAnalyzisUtil.hasUserNameToken(model.getPolicy())) {
			return false;
		}
		// Example: a policy with only transport binding assertions and neither token gives true.
		if (!PolicyAnalyzisUtil.containsNonTransportBindingAssertions(model.getPolicy())) {
			return true;
		}
		return false;
	}
}
