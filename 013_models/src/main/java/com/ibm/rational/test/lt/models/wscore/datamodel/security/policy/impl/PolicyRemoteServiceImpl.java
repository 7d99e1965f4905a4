package com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyMdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyRemoteService;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;

import org.eclipse.emf.ecore.impl.EObjectImpl;

public class PolicyRemoteServiceImpl extends EObjectImpl implements PolicyRemoteService {

	private ReferencedString url;
	private PolicyMdl policyMdl;
	private KeyInformation keyInformation;
	private boolean useProof;
	private ReferencedString transportConfiguration;

	public ReferencedString getUrl() {
		return url;
	}

	public void setUrl(ReferencedString value) {
		url = value;
	}

	public PolicyMdl getPolicyMdl() {
		return policyMdl;
	}

	public void setPolicyMdl(PolicyMdl value) {
		policyMdl = value;
	}

	public KeyInformation getKeyInformation() {
		return keyInformation;
	}

	public void setKeyInformation(KeyInformation value) {
		keyInformation = value;
	}

	public boolean isUseProof() {
		return useProof;
	}

	public void setUseProof(boolean value) {
		useProof = value;
	}

	public void setTransportConfiguration(ReferencedString value) {
		transportConfiguration = value;
	}
}
