/*
 * Flags a policy that carries an STS token while the policy model either does not use an STS
 * service or has no STS service set. The message text and severity are fixed; only isVisible reads
 * the model.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.message.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util.PolicyAnalyzisUtil;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessage;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessageManager;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.PolicyNotificationModel;

/**
 * Throw a message when the loaded policy requires a Sts as remote access
 * and no Sts service is configured.
 *
 */
public class MessageStsRequired extends ModelBasedMessage<PolicyNotificationModel> {

	public MessageStsRequired(
			ModelBasedMessageManager<PolicyNotificationModel> messageManager, String symbol) {
		super(messageManager, symbol);
	}

	@Override
	public String getMessage(PolicyNotificationModel model) {
		return WSSEMSG.POLICY_WITH_STS;
	}

	@Override
	public int getMessageSeverity(PolicyNotificationModel model) {
		return 3;
	}

	@Override
	public boolean isVisible(PolicyNotificationModel model) {
		if (model.getPolicy()==null || model.getPolicyMdl()==null) {
			return false;
		}
		// Example: an STS token with STS use on and a null service gives true; STS use on with any
		// non-null service gives false, whatever its type.
		if (PolicyAnalyzisUtil.hasStsToken(model.getPolicy())) {
			if (!model.getPolicyMdl().isUseSTSService()) {
				return true;
			} else {
				if (model.getPolicyMdl().getStsservice()==null) {
					return true;
				}
			}
		}
		return false;
	}

}
