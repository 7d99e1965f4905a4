/*
 * Pairs an alias name with the head of an algorithm chain and reports whether it is the default
 * configuration. A second getter and setter handle the chain as an untyped Object.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec;

import org.eclipse.emf.ecore.EObject;

public interface SecurityPortConfiguration extends EObject {

	
	String DEFAULTCONFIGURATION = "DEFAULTCONFIGURATION";
	
	public String getAliasName();
	public void setAliasName(String newAliasName);
	
	public IChainedAlgorithm getIChainedAlgorithm();

	public Object getIChainedAlgorithmOLD();
	
	public void setIChainedAlgorithm(IChainedAlgorithm newIChainedAlgorithm);
	
	public void setIChainedAlgorithm(Object newIChainedAlgorithm);
	

	
	public boolean isDefaultConfiguration();
}
