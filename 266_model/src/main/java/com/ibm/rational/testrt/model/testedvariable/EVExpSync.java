/*
 * Multi expected expression that also links to an InitExpForeach.
 */
package com.ibm.rational.testrt.model.testedvariable;

public interface EVExpSync extends EVExpMulti {

	InitExpForeach getSyncWith();
	
	void setSyncWith(InitExpForeach value);

}
