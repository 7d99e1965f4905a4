/*
 * Flags a policy that requires a user name token when neither the STS service's own policy model
 * nor the main policy model has both the name-password callback and user properties set. isVisible
 * checks the STS service first, then the main configuration, and only then runs the policy
 * analysis. It also sets the text that getMessage returns, so getMessage depends on isVisible
 * having run.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.message.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.IRemoteService;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyRemoteService;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util.PolicyAnalyzisUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessage;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessageManager;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.PolicyNotificationModel;

/**
 * Throw a message when the loaded policy require an user name token
 * and no user name and password callback is configured.
 *
 */
public class MessageUserNameTokenRequired extends ModelBasedMessage<PolicyNotificationModel> {

	public MessageUserNameTokenRequired(
			ModelBasedMessageManager<PolicyNotificationModel> messageManager, String symbol) {
		super(messageManager, symbol);
	}

	@Override
	public String getMessage(PolicyNotificationModel model) {
		return messageText;
	}

	/**
	 * Stays null until isVisible reaches the final analysis step; after that it is always the same
	 * constant, and earlier exits never change it.
	 */
	private String messageText = null;

	@Override
	public int getMessageSeverity(PolicyNotificationModel model) {
		return 2;
	}

	@Override
	public boolean isVisible(PolicyNotificationModel model) {
		if (model.getPolicy()==null || model.getPolicyMdl()==null) {
			return false;
		}
		// A PolicyRemoteService whose nested policy configuration holds both properties suppresses
		// the message even when the main configuration lacks them.
		IRemoteService stsService = model.getPolicyMdl().getStsservice();
		if (stsService instanceof PolicyRemoteService){
			PolicyRemoteService policyRemoteService = (PolicyRemoteService) stsService;
			// Each nested getter is null-checked before use, so a missing nested model or
			// configuration just falls through to the main configuration check.
			if (policyRemoteService.getPolicyMdl()!=null &&
					policyRemoteService.getPolicyMdl().getPolicyConfiguration()!=null &&
					UtilsSimpleProperty.getSimplePropertyObject(policyRemoteService.getPolicyMdl().getPolicyConfiguration().getSimpleProperty(), "NAME_PASSWORD_CALLBACK")!=null &&
					UtilsSimpleProperty.getSimplePropertyObject(policyRemoteService.getPolicyMdl().getPolicyConfiguration().getSimpleProperty(), "USER_LN")!=null){
				return false;
			}
		}
		// Both properties must be present to suppress the message; example: a callback with no
		// USER_LN property falls through to the token analysis.
		if (UtilsSimpleProperty.getSimplePropertyObject(model.getPolicyMdl().getPolicyConfiguration().getSimpleProperty(), "NAME_PASSWORD_CALLBACK")!=null &&
				UtilsSimpleProperty.getSimplePropertyObject(model.getPolicyMdl().getPolicyConfiguration().getSimpleProperty(), "USER_LN")!=null){
			return false;
		}
		// The text is set even when the result is false, so getMessage reports the same constant
		// either way once this step has run.
		boolean result = PolicyAnalyzisUtil.hasUserNameToken(model.getPolicy());
		messageText = WSSEMSG.USER_NAME_TOKEN_REQUIRED;
		return result;
	}



}
