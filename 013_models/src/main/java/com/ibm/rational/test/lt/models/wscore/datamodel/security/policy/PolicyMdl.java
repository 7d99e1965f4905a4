package com.ibm.rational.test.lt.models.wscore.datamodel.security.policy;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;

import org.eclipse.emf.ecore.EObject;

/**
 * A WS-Policy that a port's security applies (a policy algorithm's policy): its policy file in the
 * workspace, its security token service and the key stores that it signs, encrypts and decrypts
 * with. Made by PolicyFactory (015's PolicyCreationUtil); the security editor's policy checks read
 * it (275's editors.wsecurity).
 */
public interface PolicyMdl extends EObject {

	ResourceProxy getResourceProxy();

	IRemoteService getStsservice();

	IRemoteService getMexservice();

	PolicyConfiguration getPolicyConfiguration();

	void setResourceProxy(ResourceProxy value);

	void setStsservice(IRemoteService value);

	void setMexservice(IRemoteService value);

	void setPolicyConfiguration(PolicyConfiguration value);

	boolean isUseSTSService();

	void setUseSTSService(boolean value);

	void setUseMEXService(boolean value);

	/** Whether the policy is the one that the WSDL attaches to the port, not a file's. */
	boolean isIsAWsdlPolicyReference();

	void setIsAWsdlPolicyReference(boolean value);
}
