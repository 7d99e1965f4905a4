package com.ibm.rational.test.lt.models.behavior.vps;

import com.ibm.rational.test.lt.models.behavior.vps.impl.VpsFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * VPS sub-model factory class.
 */
public interface VpsFactory extends EFactory
{
	/**
	 * Unique instance of the model Factory.
	 */
	public static final VpsFactory eINSTANCE = new VpsFactoryImpl();
	
		
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Beans methods
	///////////////////////////////////////////////////////////////////////////////////////////////
 	
	/**
	 * Creates a VPString instance
	 * @return VPString
	 */
	public VPString createVPString();
	
	/**
	 * Creates a VPContent instance
	 * @return VPContent
	 */
	public VPContent createVPContent();
	
	/**
	 * Creates a VPStringProxy instance
	 * @return VPStringProxy
	 */
	public VPStringProxy createVPStringProxy();
	
	/**
	 * Creates a VPContentProxy instance
	 * @return VPContentProxy
	 */
	public VPContentProxy createVPContentProxy();

	/**
	 * Returns the sub-model package.
	 * @return the sub-model package.
	 */
	public VpsPackage getVpsPackage();

}
