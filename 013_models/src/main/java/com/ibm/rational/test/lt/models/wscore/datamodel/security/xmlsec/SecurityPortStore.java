/*
 * Keeps the list of port configurations and finds or stores algorithm chains and configurations by
 * string key. A bulk call with a secure flag acts on all the values.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface SecurityPortStore extends EObject {

	public EList getSecurityPortConfiguration();

	public IChainedAlgorithm getSecurityAlgorithmById(String key);

	public void setSecurityAlgorithm(IChainedAlgorithm algorithm, String key);
	
	public SecurityPortConfiguration getConfigurationById(String key);
	

	
	public void hashMapAllTheValuesForRun(boolean secure);
	
}
