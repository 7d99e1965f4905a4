/*
 * Datapool initialize expression that links to another InitExpDatapool.
 */
package com.ibm.rational.testrt.model.testedvariable;

public interface InitExpDatapoolSync extends InitExpDatapool {

	InitExpDatapool getSynchroWith();
	
	void setSynchroWith(InitExpDatapool value);

}
