package com.ibm.rational.test.lt.models.behavior.moeb.elements;

import java.io.Serializable;

public interface IMoebProperty extends Serializable{

	// a property whose priority is above this limit is a main property
	static final public int IS_MAIN_PRIORITY_LIMIT = 5;
	
	public String getName();
	
	public String getIdentifier();
	
	public Object getValue();
	
	public String getType();
	
	/**
	 * In MoebProperty, main means a priority strictly above the limit: 6 is main, 5 is not.
	 */
	public boolean isMain();
	
	public int getPriority();
	
	
}
