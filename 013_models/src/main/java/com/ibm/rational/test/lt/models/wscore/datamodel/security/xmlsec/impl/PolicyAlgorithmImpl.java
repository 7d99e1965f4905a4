package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyMdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.PolicyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlsecPackage;

import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.w3c.dom.Document;

/**
 * A WS-Policy algorithm of the later model: the policy that the message must meet, saved with the
 * algorithm. Applying a policy to a message is the work of a policy engine that the program does
 * not hold.
 */
public class PolicyAlgorithmImpl extends EObjectImpl implements PolicyAlgorithm {

	public PolicyAlgorithmImpl() {
		eSetClass(XmlsecPackage.eINSTANCE.getPolicyAlgorithm());
	}

	public PolicyMdl getPolicy() {
		return (PolicyMdl) eGet(eClass().getEStructuralFeature("policy")); //$NON-NLS-1$
	}

	public void setPolicy(PolicyMdl value) {
		eSet(eClass().getEStructuralFeature("policy"), value); //$NON-NLS-1$
	}

	public IChainedAlgorithm getNextprocess() {
		return (IChainedAlgorithm) eGet(eClass().getEStructuralFeature("nextprocess")); //$NON-NLS-1$
	}

	public void setNextprocess(IChainedAlgorithm value) {
		eSet(eClass().getEStructuralFeature("nextprocess"), value); //$NON-NLS-1$
	}

	public boolean contains(IElementReferencable childElement) {
		return false;
	}

	public void process(Document doc) {
		throw new UnsupportedOperationException("No WS-Policy engine: the policy algorithm cannot secure a message"); //$NON-NLS-1$
	}

	public void unProcess(Document doc) {
		throw new UnsupportedOperationException("No WS-Policy engine: the policy algorithm cannot read a message"); //$NON-NLS-1$
	}
}
