package com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec;

/**
 * IChainedAlgorithm has a pointer on another IChainedAlgorithm.
 * An IChainedAlgorithm for sending is called until 'no more IChainedAlgorithm Left to call'
 * An IChainedAlgorithm for receiving is called from like a stack until 'no more IChainedAlgorithm Left to call'
 * To use/get an IChainedAlgorthm, the entry point must be a SecurityPortConfiguration.
 */

public interface IChainedAlgorithm extends ISecurityAlgorithm {
	
	/**
	 * Next algorithm in the chain. A null result marks this one as the leaf where calling stops.
	 */
	public IChainedAlgorithm getNextprocess();
	/**
	 * SetNextProcess on null turns this Algorithm as a leaf.
	 */
	public void setNextprocess(IChainedAlgorithm value);
}
