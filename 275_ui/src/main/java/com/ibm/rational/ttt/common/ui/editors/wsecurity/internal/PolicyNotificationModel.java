package com.ibm.rational.ttt.common.ui.editors.wsecurity.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyMdl;
import com.ibm.rational.ttt.common.protocols.ui.message.model.MessageModel;

import org.apache.neethi.Policy;

/**
 * What the messages of a policy algorithm's block are computed from: the policy model edited, its
 * parsed WS-Policy and the key stores of the editor. Each change tells the message managers
 * listening.
 */
public class PolicyNotificationModel extends MessageModel {

	private final KeystoreManager keyStoreManager;

	private PolicyMdl policyMdl;

	private Policy policy;

	public PolicyNotificationModel(KeystoreManager manager) {
		this.keyStoreManager = manager;
	}

	public KeystoreManager getKeyStoreManager() {
		return keyStoreManager;
	}

	public PolicyMdl getPolicyMdl() {
		return policyMdl;
	}

	public void setPolicyMdl(PolicyMdl mdl) {
		this.policyMdl = mdl;
		notifyChange();
	}

	public Policy getPolicy() {
		return policy;
	}

	public void setPolicy(Policy a_policy) {
		this.policy = a_policy;
		notifyChange();
	}

	public void STSConfigurationChanged() {
		notifyChange();
	}

	public void keyStoreUpdated() {
		notifyChange();
	}
}
