package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec;

/**
 * The security that a WS-Policy asks of a message: an algorithm of the later security model. Its features come with the blocks of the
 * security editor that edit them (275's editors.wsecurity, not in the build yet); the common UI
 * tells it by its type (CIMG).
 */
public interface PolicyAlgorithm extends IChainedAlgorithm {

	/** The WS-Policy that the algorithm applies. */
	com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyMdl getPolicy();

	void setPolicy(com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyMdl value);
}
