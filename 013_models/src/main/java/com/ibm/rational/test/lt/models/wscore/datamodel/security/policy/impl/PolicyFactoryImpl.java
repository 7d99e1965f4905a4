/*
 * Builds the policy model's objects, both for callers of PolicyFactory and for EMF when a saved
 * policy is loaded, where create picks the implementation by the class's name.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyMdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyRemoteService;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

public class PolicyFactoryImpl extends EFactoryImpl implements PolicyFactory {

	public PolicyMdl createPolicyMdl() {
		return new PolicyMdlImpl();
	}

	public PolicyConfiguration createPolicyConfiguration() {
		return new PolicyConfigurationImpl();
	}

	public PolicyRemoteService createPolicyRemoteService() {
		return new PolicyRemoteServiceImpl();
	}

	/** The objects that a saved policy is read into. */
	@Override
	public EObject create(EClass eClass) {
		// Only the name is read: each new object sets its own class from PolicyPackageImpl, so the
		// returned object's class is the package's, whatever EClass was passed; any other name is
		// left to EFactoryImpl.create.
		switch (eClass.getName()) {
		case "PolicyMdl": return createPolicyMdl(); //$NON-NLS-1$
		case "PolicyConfiguration": return createPolicyConfiguration(); //$NON-NLS-1$
		case "PolicyRemoteService": return createPolicyRemoteService(); //$NON-NLS-1$
		default: return super.create(eClass);
		}
	}
}
