package com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyMdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyRemoteService;

public class PolicyFactoryImpl implements PolicyFactory {

	public PolicyMdl createPolicyMdl() {
		return new PolicyMdlImpl();
	}

	public PolicyConfiguration createPolicyConfiguration() {
		return new PolicyConfigurationImpl();
	}

	public PolicyRemoteService createPolicyRemoteService() {
		return new PolicyRemoteServiceImpl();
	}
}
