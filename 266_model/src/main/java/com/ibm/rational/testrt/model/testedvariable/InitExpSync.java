/*
 * Foreach initialize expression that links to another InitExpForeach.
 */
package com.ibm.rational.testrt.model.testedvariable;

public interface InitExpSync extends InitExpForeach {

	InitExpForeach getSynchroWith();
	
	void setSynchroWith(InitExpForeach value);

}
