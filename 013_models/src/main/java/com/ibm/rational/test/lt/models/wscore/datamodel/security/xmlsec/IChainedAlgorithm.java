/*
 * Links security algorithms into a chain, each step pointing to one next step, and tests whether a
 * referencable element belongs to a step.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;

public interface IChainedAlgorithm extends ISecurityAlgorithm {
		
	IChainedAlgorithm getNextprocess();
	void setNextprocess(IChainedAlgorithm value);
	
	public boolean contains(IElementReferencable childElement);

}
