package com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec;

import org.eclipse.emf.ecore.EObject;

public interface SecurityPortConfiguration extends EObject {
	
	/**
	 * Property to be set for the Default configuration.
	 * SecurityPortConfiguration with this alias will be used when no configuration is found.
	 */
	public static final String DEFAULTCONFIGURATION = "DEFAULTCONFIGURATION";
	
	public String getAliasName();

	public void setAliasName(String value);

	/**
	 * Head of this alias's algorithm chain; the rest is reached through getNextprocess.
	 */
	public IChainedAlgorithm getIChainedAlgorithm();

	public void setIChainedAlgorithm(IChainedAlgorithm value);
	
	/**
	 * Flags the configuration used as the fallback described at DEFAULTCONFIGURATION.
	 */
	public boolean isDefaultConfiguration();

}
