package com.ibm.rational.test.lt.datacorrelation.execution.proto;

import com.ibm.rational.test.lt.datacorrelation.execution.DCString;

/**
 * A protocol's adapter of its actions to data correlation at run time.
 */
public interface IProtoActionAdapter {

	/**
	 * The text of the action's property of the given type; isForSourcing when it is read as the
	 * source of a reference rather than substituted.
	 */
	DCString getPropString(String propType, Object kact, boolean isForSourcing);

	/** The value as the action must send it, encoded as its protocol needs. */
	String getEncValue(String s, Object kact);
}
