package com.ibm.rational.test.lt.core.logging;

/**
 * The workbench's problem determination log: messages of a plug-in's message catalogs, logged when
 * their severity reaches the log level.
 */
public interface IPDLog extends IPDAbstractLog {

	/**
	 * @return true if a message of this severity from this subcomponent would be logged
	 */
	boolean wouldLog(ILTSubComponent subcomponent, int severity);
}
