/*
 * Datapool expected expression that adds a second column name and Boolean flags for including the
 * minimum and maximum.
 */
package com.ibm.rational.testrt.model.testedvariable;

public interface EVExpDatapoolRange extends EVExpDatapool {

	String getColumnMax();
	
	void setColumnMax(String value);

	Boolean getIncludeMin();
	
	void setIncludeMin(Boolean value);

	Boolean getIncludeMax();
	
	void setIncludeMax(Boolean value);

}
