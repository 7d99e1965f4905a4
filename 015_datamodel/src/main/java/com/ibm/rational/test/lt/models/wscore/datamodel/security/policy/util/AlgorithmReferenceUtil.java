package com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLInformationContainer;

/**
 * Stand-in for the later model's WS-Policy algorithms (a WSDL's own policy applied as a security
 * algorithm of its ports), whose policy model no part holds: this model's security algorithms
 * reference no policy of a WSDL, so an updated WSDL leaves its container's security model as it is.
 */
public final class AlgorithmReferenceUtil {

	private AlgorithmReferenceUtil() {
	}

	/**
	 * Brings the container's security algorithms in line with the policies of its WSDL: none here.
	 */
	public static void updateWsdlSecurityModelWithAlgorithm(WSDLInformationContainer container) {
	}
}
