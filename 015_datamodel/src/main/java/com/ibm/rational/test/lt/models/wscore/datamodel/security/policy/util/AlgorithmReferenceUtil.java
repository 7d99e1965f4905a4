package com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.PolicyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util.XmlsecCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;

import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * The later model's WS-Policy algorithms that reference a WSDL's own policies (applied as a
 * security algorithm of its ports). Its stored security algorithms reference no policy of a WSDL,
 * so an updated WSDL leaves its container's security model as it is.
 */
public final class AlgorithmReferenceUtil {

	private AlgorithmReferenceUtil() {
	}

	/**
	 * Brings the container's security algorithms in line with the policies of its WSDL: none here.
	 */
	public static void updateWsdlSecurityModelWithAlgorithm(WSDLInformationContainer container) {
	}

	/** A policy algorithm whose policy is the WSDL's own: its file, marked as a WSDL policy reference. */
	public static PolicyAlgorithm createSelfPolicy(Wsdl wsdl) {
		PolicyAlgorithm algo = XmlsecCreationUtil.createPolicyAlgorithm();
		algo.getPolicy().setResourceProxy(EcoreUtil.copy(wsdl.getResourceProxy()));
		algo.getPolicy().setIsAWsdlPolicyReference(true);
		return algo;
	}
}
