/*
 * Holds a remote service's address, its own policy, the key it is called with, a proof switch and
 * a transport configuration in EMF slots of the PolicyRemoteService class, reached by feature
 * name. Because policyMdl is a containment reference, a service owns the PolicyMdl it names, and
 * that policy may in turn contain further services.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyMdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyRemoteService;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;

import org.eclipse.emf.ecore.impl.EObjectImpl;

public class PolicyRemoteServiceImpl extends EObjectImpl implements PolicyRemoteService {

	public PolicyRemoteServiceImpl() {
		eSetClass(PolicyPackageImpl.getClass("PolicyRemoteService")); //$NON-NLS-1$
	}

	private Object get(String feature) {
		return eGet(eClass().getEStructuralFeature(feature));
	}

	private void set(String feature, Object value) {
		eSet(eClass().getEStructuralFeature(feature), value);
	}

	public ReferencedString getUrl() {
		return (ReferencedString) get("url"); //$NON-NLS-1$
	}

	/**
	 * The url slot is a containment reference, so the given ReferencedString is moved into this
	 * service.
	 */
	public void setUrl(ReferencedString value) {
		set("url", value); //$NON-NLS-1$
	}

	public PolicyMdl getPolicyMdl() {
		return (PolicyMdl) get("policyMdl"); //$NON-NLS-1$
	}

	/**
	 * A PolicyMdl that already sits in another container is removed from there and moved here.
	 */
	public void setPolicyMdl(PolicyMdl value) {
		set("policyMdl", value); //$NON-NLS-1$
	}

	public KeyInformation getKeyInformation() {
		return (KeyInformation) get("keyInformation"); //$NON-NLS-1$
	}

	public void setKeyInformation(KeyInformation value) {
		set("keyInformation", value); //$NON-NLS-1$
	}

	/**
	 * False when never set.
	 */
	public boolean isUseProof() {
		return Boolean.TRUE.equals(get("useProof")); //$NON-NLS-1$
	}

	public void setUseProof(boolean value) {
		set("useProof", value); //$NON-NLS-1$
	}

	public void setTransportConfiguration(ReferencedString value) {
		set("transportConfiguration", value); //$NON-NLS-1$
	}
}
