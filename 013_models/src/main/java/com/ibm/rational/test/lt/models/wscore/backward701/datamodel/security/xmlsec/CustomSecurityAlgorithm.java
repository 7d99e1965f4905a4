package com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec;

import org.eclipse.emf.common.util.EList;

/**
 * An algorithm named by a class name and an algorithm name; it chains like any other
 * IChainedAlgorithm.
 */
public interface CustomSecurityAlgorithm extends IChainedAlgorithm {
	
	public abstract String getClassName();
	
	public abstract void setClassName(String className);
	
	public abstract String getAlgorithmName();
	
	public abstract void setAlgorithmName(String algorithmName);

	/**
	 * Raw EList; the element type is not declared here.
	 */
	public abstract EList getSimpleProperty();
	
	/**
     * Set the execution object which will be used while calling process() or unProcess().
	 */
	public abstract void setExecutionObject(Object obj);
}
