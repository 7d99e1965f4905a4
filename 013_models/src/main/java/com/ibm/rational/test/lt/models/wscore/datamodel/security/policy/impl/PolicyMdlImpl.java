package com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.IRemoteService;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyMdl;

import org.eclipse.emf.ecore.impl.EObjectImpl;

public class PolicyMdlImpl extends EObjectImpl implements PolicyMdl {

	private ResourceProxy resourceProxy;
	private IRemoteService stsservice;
	private IRemoteService mexservice;
	private PolicyConfiguration policyConfiguration;
	private boolean useSTSService;
	private boolean useMEXService;

	public ResourceProxy getResourceProxy() {
		return resourceProxy;
	}

	public void setResourceProxy(ResourceProxy value) {
		resourceProxy = value;
	}

	public IRemoteService getStsservice() {
		return stsservice;
	}

	public void setStsservice(IRemoteService value) {
		stsservice = value;
	}

	public IRemoteService getMexservice() {
		return mexservice;
	}

	public void setMexservice(IRemoteService value) {
		mexservice = value;
	}

	public PolicyConfiguration getPolicyConfiguration() {
		return policyConfiguration;
	}

	public void setPolicyConfiguration(PolicyConfiguration value) {
		policyConfiguration = value;
	}

	public boolean isUseSTSService() {
		return useSTSService;
	}

	public void setUseSTSService(boolean value) {
		useSTSService = value;
	}

	public void setUseMEXService(boolean value) {
		useMEXService = value;
	}

	private boolean isAWsdlPolicyReference;

	public boolean isIsAWsdlPolicyReference() {
		return isAWsdlPolicyReference;
	}

	public void setIsAWsdlPolicyReference(boolean value) {
		isAWsdlPolicyReference = value;
	}
}
