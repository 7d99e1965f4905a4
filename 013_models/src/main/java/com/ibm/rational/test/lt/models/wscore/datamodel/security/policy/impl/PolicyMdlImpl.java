/*
 * Holds a WS-Policy's workspace resource proxy, its STS and MEX remote services, its key
 * configuration and three switches, each in an EMF slot of the PolicyMdl class that
 * PolicyPackageImpl builds, reached by feature name through the private get and set helpers. The
 * four object features are containment references, so a PolicyMdl owns its services and
 * configuration, is saved with them, and setting one moves it out of its former container.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.IRemoteService;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyMdl;

import org.eclipse.emf.ecore.impl.EObjectImpl;

public class PolicyMdlImpl extends EObjectImpl implements PolicyMdl {

	public PolicyMdlImpl() {
		// Setting the class here is what lets the name-based helpers below find their features;
		// without it eClass() would not have these slots.
		eSetClass(PolicyPackageImpl.getClass("PolicyMdl")); //$NON-NLS-1$
	}

	private Object get(String feature) {
		return eGet(eClass().getEStructuralFeature(feature));
	}

	private void set(String feature, Object value) {
		eSet(eClass().getEStructuralFeature(feature), value);
	}

	public ResourceProxy getResourceProxy() {
		return (ResourceProxy) get("resourceProxy"); //$NON-NLS-1$
	}

	public void setResourceProxy(ResourceProxy value) {
		set("resourceProxy", value); //$NON-NLS-1$
	}

	/**
	 * The package types this slot as any EObject; the cast assumes an IRemoteService was stored. A
	 * PolicyRemoteService placed here can contain its own PolicyMdl, so policies and services can
	 * nest.
	 */
	public IRemoteService getStsservice() {
		return (IRemoteService) get("stsservice"); //$NON-NLS-1$
	}

	public void setStsservice(IRemoteService value) {
		set("stsservice", value); //$NON-NLS-1$
	}

	public IRemoteService getMexservice() {
		return (IRemoteService) get("mexservice"); //$NON-NLS-1$
	}

	public void setMexservice(IRemoteService value) {
		set("mexservice", value); //$NON-NLS-1$
	}

	public PolicyConfiguration getPolicyConfiguration() {
		return (PolicyConfiguration) get("policyConfiguration"); //$NON-NLS-1$
	}

	public void setPolicyConfiguration(PolicyConfiguration value) {
		set("policyConfiguration", value); //$NON-NLS-1$
	}

	/**
	 * An unset switch reads as false.
	 */
	public boolean isUseSTSService() {
		return Boolean.TRUE.equals(get("useSTSService")); //$NON-NLS-1$
	}

	public void setUseSTSService(boolean value) {
		set("useSTSService", value); //$NON-NLS-1$
	}

	/**
	 * Stored under useMEXService, one of the class's three boolean attributes.
	 */
	public void setUseMEXService(boolean value) {
		set("useMEXService", value); //$NON-NLS-1$
	}

	public boolean isIsAWsdlPolicyReference() {
		return Boolean.TRUE.equals(get("isAWsdlPolicyReference")); //$NON-NLS-1$
	}

	public void setIsAWsdlPolicyReference(boolean value) {
		set("isAWsdlPolicyReference", value); //$NON-NLS-1$
	}
}
