/*
 * Message-kind information for pure XML web services, with settable chained algorithms for the
 * call and for the return.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;

public interface XmlWebServiceInformation extends IMessageKindInformation {

   
	public IChainedAlgorithm getIChainedAlgorithm();

	public void setIChainedAlgorithm(IChainedAlgorithm iChain);

	public IChainedAlgorithm getReturn();

	public void setReturn(IChainedAlgorithm returnAlgo);
	
	/**
	 * This pair takes and returns Object rather than IChainedAlgorithm.
	 */
	public void setIChainedAlgorithmOLD(Object iChain);

	public Object getIChainedAlgorithmOLD();


} // XmlWebServiceInformation
