package com.ibm.rational.test.lt.models.behavior.moeb.utils;

/**
 * API levels used when MoEB generates UI Grammars for native app testing.
 *
 */
public class UIGrammarInfo {

	/**
	 * Float.MAX_VALUE marks a level that has not been set. Both fields start at this value.
	 */
	public static final float DEF_MINIMUM_API_LEVEL = Float.MAX_VALUE;
	public static final float DEF_TARGET_API_LEVEL = Float.MAX_VALUE;

	
	/** Minimum api level to test. */
	private float minimum_api_level = Float.MAX_VALUE;
	/** Target api level to test. */
	private float target_api_level = Float.MAX_VALUE;
	
		
	public float getMinimumApiLevel() {
		return minimum_api_level;
	}
	
	public float getTargetApiLevel() {
		return target_api_level;
	}
	
	public void setMinimumApiLevel( float l) {
		minimum_api_level = l;
	}
	
	public void setTargetApiLevel( float l) {
		target_api_level = l;
	}

	
	
}
