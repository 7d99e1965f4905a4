/*
 * Flags a model that uses an STS service with proof of possession turned on but no key name chosen
 * for it. isVisible walks from the policy model to its STS service and on to the service's key
 * information, and shows the message only when every step applies. getMessage and
 * getMessageSeverity return fixed values.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.message.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.IRemoteService;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyRemoteService;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessage;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessageManager;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.PolicyNotificationModel;

/**
 * Throw a message, if token protection without any value.
 *
 */
public class MessageProofOfPossessionSelectedButEmpty extends ModelBasedMessage<PolicyNotificationModel> {

	public MessageProofOfPossessionSelectedButEmpty(
			ModelBasedMessageManager<PolicyNotificationModel> messageManager, String symbol) {
		super(messageManager, symbol);
	}

	@Override
	public String getMessage(PolicyNotificationModel model) {
		return WSSEMSG.PROOF_OF_POSSESSION_SELECTED_BUT_EMPTY;
	}

	@Override
	public int getMessageSeverity(PolicyNotificationModel model) {
		return 3;
	}

	@Override
	public boolean isVisible(PolicyNotificationModel model) {
		if (model.getPolicy()==null || model.getPolicyMdl()==null ) {
			return false;
		}
		if (model.getPolicyMdl().isUseSTSService()) {
			IRemoteService stsservice = model.getPolicyMdl().getStsservice();
			// Only a PolicyRemoteService exposes the proof flag and key information, so a null
			// service or any other IRemoteService never shows the message.
			if (stsservice instanceof PolicyRemoteService) {
				if (((PolicyRemoteService)stsservice).isUseProof()) {
					KeyInformation keyInformation = ((PolicyRemoteService)stsservice).getKeyInformation();
					// Unlike the encryption and signature key checks, an empty name value counts
					// as unset here, and no key store lookup is made.
					if (keyInformation==null || keyInformation.getName()==null || keyInformation.getName().getValue()==null || keyInformation.getName().getValue().isEmpty()) {
						return true;
					}
				}
			}
		}
		return false;
	}

}
