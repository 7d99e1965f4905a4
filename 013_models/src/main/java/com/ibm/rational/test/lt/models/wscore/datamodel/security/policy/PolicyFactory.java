/*
 * Declares the making of the policy model's three object kinds; eINSTANCE, a PolicyFactoryImpl, is
 * also the factory PolicyPackageImpl is built with.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.security.policy;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.impl.PolicyFactoryImpl;

/** Makes the objects of the policy model. */
public interface PolicyFactory {

	PolicyFactory eINSTANCE = new PolicyFactoryImpl();

	PolicyMdl createPolicyMdl();

	PolicyConfiguration createPolicyConfiguration();

	PolicyRemoteService createPolicyRemoteService();
}
