/*
 * Holds a stubbed service: its endpoints as one whitespace-separated string, its WSDL as a
 * contained resource proxy, and its operations in the element host's list. addEndpoint extends the
 * endpoint string without repeating a token already present. StubResponseImpl.getMessageKind reads
 * getWsdl to tell WSDL responses from plain XML ones.
 */
package com.ibm.rational.test.lt.models.behavior.webservices.stubs.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubService;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubsPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;

import java.util.Arrays;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/** A stubbed service; its features are kept in the element's settings, as the test model's are. */
public class StubServiceImpl extends LTBlockImpl implements StubService {

	@Override
	protected EClass eStaticClass() {
		return StubsPackage.Literals.STUB_SERVICE;
	}

	public String getEndpoints() {
		return (String) eGet(StubsPackage.Literals.STUB_SERVICE__ENDPOINTS, true);
	}

	public void setEndpoints(String value) {
		eSet(StubsPackage.Literals.STUB_SERVICE__ENDPOINTS, value);
	}

	/**
	 * A null or blank string is replaced by the endpoint. Otherwise the trimmed string is split on
	 * runs of whitespace, and the endpoint is appended after a single space only if no token
	 * equals it exactly. Example: "a  b " plus "c" becomes "a  b c", while "a  b " plus "b" is
	 * left as it is.
	 */
	public void addEndpoint(String endpoint) {
		String endpoints = getEndpoints();
		if (endpoints == null || endpoints.trim().length() == 0)
			setEndpoints(endpoint);
		else if (!Arrays.asList(endpoints.trim().split("\\s+")).contains(endpoint)) //$NON-NLS-1$
			setEndpoints(endpoints.trim() + ' ' + endpoint);
	}

	/**
	 * The WSDL is a containment reference in StubsPackageImpl, so setting a proxy makes this
	 * service its container.
	 */
	public ResourceProxy getWsdl() {
		return (ResourceProxy) eGet(StubsPackage.Literals.STUB_SERVICE__WSDL, true);
	}

	public void setWsdl(ResourceProxy value) {
		eSet(StubsPackage.Literals.STUB_SERVICE__WSDL, value);
	}

	@SuppressWarnings("unchecked")
	public EList<CBActionElement> getElements() {
		return (EList<CBActionElement>) eGet(BehaviorPackage.Literals.CB_ELEMENT_HOST__ELEMENTS, true);
	}
}
