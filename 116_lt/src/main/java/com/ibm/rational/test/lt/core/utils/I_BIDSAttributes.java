/*
 * Collects the string constants for BIDS current-date, timestamp and random-number settings in one
 * place. Most are long dotted property keys that share the
 * com.ibm.rational.test.lt.models.behavior.property prefix. Three are short bids.* names, one for
 * each kind.
 */
package com.ibm.rational.test.lt.core.utils;

/**
 * Interface to centralize BIDS property string references.
 */
public interface I_BIDSAttributes {
	static public final String BIDS_CURR_DATE_UNITS       = "com.ibm.rational.test.lt.models.behavior.property.units";
	static public final String BIDS_CURR_DATE_DELTA       = "com.ibm.rational.test.lt.models.behavior.property.delta";
	static public final String BIDS_CURR_DATE_FORMAT      = "com.ibm.rational.test.lt.models.behavior.property.format";
	static public final String BIDS_TIMESTAMP_TRUNCATE    = "com.ibm.rational.test.lt.models.behavior.property.truncate";
	static public final String BIDS_TIMESTAMP_TRUNCATE_SIDE="com.ibm.rational.test.lt.models.behavior.property.truncate.side";
	/**
	 * LEFT and RIGHT are plain short strings, not dotted keys like those around them.
	 */
	static public final String BIDS_TIMESTAMP_TRUNCATE_SIDE_LEFT="left";
	static public final String BIDS_TIMESTAMP_TRUNCATE_SIDE_RIGHT="right";
	
	static public final String BIDS_RANDOM_FLOAT_POINT    = "com.ibm.rational.test.lt.models.behavior.property.fp";
	/**
	 * This holds the same string as BIDS_CURR_DATE_FORMAT, so either constant looks up the same
	 * key.
	 */
	static public final String BIDS_RANDOM_FORMAT_STRING  = "com.ibm.rational.test.lt.models.behavior.property.format";
	static public final String BIDS_RANDOM_DISTRIBUTION_TYPE 
	                                                      = "com.ibm.rational.test.lt.models.behavior.property.distribution_type";
	static public final String BIDS_RANDOM_DISTR_UNIFORM  = "com.ibm.rational.test.lt.models.behavior.property.dist_uniform";
	static public final String BIDS_RANDOM_DISTR_NORMAL   = "com.ibm.rational.test.lt.models.behavior.property.dist_normal";
	static public final String BIDS_RANDOM_DISTR_NEGEXP   = "com.ibm.rational.test.lt.models.behavior.property.dist_negexp";
	static public final String BIDS_RANDOM_VALUE_1        = "com.ibm.rational.test.lt.models.behavior.property.dist_val1";
	static public final String BIDS_RANDOM_VALUE_2        = "com.ibm.rational.test.lt.models.behavior.property.dist_val2";
	static public final String BIDS_RANDOM_INTERNAL       = "com.ibm.rational.test.lt.models.behavior.property.internal";
	
	/**
	 * These three short bids.* names are separate from the dotted property keys above.
	 */
	static public final String BIDS_CURR_DATE        = "bids.current.date";
	static public final String BIDS_TIMESTAMP        = "bids.current.time";
	static public final String BIDS_RANDOM           = "bids.random.number";
	
	
		
	/**
	 * This default is stored as a String, like every other constant in this interface.
	 */
	static public final String BIDS_TIMESTAMP_TRUNCATE_DEFAULT = "13";
}
