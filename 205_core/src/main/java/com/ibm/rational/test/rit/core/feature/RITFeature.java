package com.ibm.rational.test.rit.core.feature;

/**
 * 
 * The RIT features.
 * 
 * 
 * 
 */
public class RITFeature {
	
	/**
	 * the eclipse feature id.
	 */
	public static final String ID = "com.ibm.rational.test.rit.feature";

	
}
