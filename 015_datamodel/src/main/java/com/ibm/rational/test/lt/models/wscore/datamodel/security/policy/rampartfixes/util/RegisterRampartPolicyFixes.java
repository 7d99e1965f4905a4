/*
 * Registers a SOAAlgorithmSuiteBuilder with the Neethi PolicyEngine as the builder for the SP 1.1
 * AlgorithmSuite policy element.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.rampartfixes.util;

import org.apache.neethi.PolicyEngine;
import org.apache.ws.secpolicy.SP11Constants;

public class RegisterRampartPolicyFixes {

	public static void register(){
		SOAAlgorithmSuiteBuilder b = new SOAAlgorithmSuiteBuilder();
		PolicyEngine.registerBuilder(SP11Constants.ALGORITHM_SUITE, b);
	 }	
}
