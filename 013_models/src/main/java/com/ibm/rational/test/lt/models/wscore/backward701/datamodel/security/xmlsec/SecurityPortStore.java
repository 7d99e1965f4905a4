package com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * Here, a wrapper for the SecurityPortCollection
 */
public interface SecurityPortStore extends EObject {

	/**
	 * Raw EList of configurations; the element type is not declared here.
	 */
	public EList getSecurityPortConfiguration();
	
	/**
	 * @param id The id corresponding to the configuration (usually operation name)
	 * @return the entry point of an SecurityCinfiguration (usually PortOperationSecurityPipeline) 
	 */
	public IChainedAlgorithm getSecurityAlgorithmById(String id);

	/**
	 * Stores a chain head under an alias; the lookup methods below take an alias or id as their
	 * key.
	 */
	public void setSecurityAlgorithm(IChainedAlgorithm portOperationSecurityPipeline, String alias);
	
	public SecurityPortConfiguration getConfigurationById(String alias);
	
	/**
	 * Used for deployment, if true copy all aliases into hashmap
	 * else clear Hashmap 
	 */
	public void hashMapAllTheValuesForRun(boolean isEnabled);
	

}
