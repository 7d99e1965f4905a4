/*
 * Holds, as string constants, the fully qualified names of three model types in the behavior vps
 * package. Nothing else is declared.
 */
package com.ibm.rational.test.lt.testeditor.main;

public interface IModelTypes {

	static public final String ms_VPContent 		= "com.ibm.rational.test.lt.models.behavior.vps.VPContent"; //$NON-NLS-1$
	static public final String ms_VPStringProxy 	= "com.ibm.rational.test.lt.models.behavior.vps.VPStringProxy"; //$NON-NLS-1$
	static public final String ms_VPString 			= "com.ibm.rational.test.lt.models.behavior.vps.VPString"; //$NON-NLS-1$

	
}
