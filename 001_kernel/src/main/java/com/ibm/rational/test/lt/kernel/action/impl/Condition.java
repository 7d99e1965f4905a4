package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.kernel.action.ICondition;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.util.Generator;

/**
 * Base for loop conditions. The execute method of a subclass stores its outcome with
 * setResultBoolean and then finishes. The result is false until the first evaluation.
 */
public abstract class Condition extends KAction implements ICondition {

	boolean resultBoolean = false;

	/** Condition
	 * Constructor
	 * 
	 * @param parent represents the hierarchical relationship with other actions
	 * @param name descriptive label, not necessarily unique
	 */
	public Condition(IContainer parent, String name, String id) {
		super(parent, name, id);
		// Called here so that a new condition always starts out false.
		reset();
	}

	public Condition(IContainer parent, String name) {
  	   this(parent, name, Generator.getId());
	}


	/** Condition
	 * Constructor
	 * 
	 * @param parent represents the hierarchical relationship with other actions
	 */

	public Condition(IContainer parent) {
		this(parent, "");
	}

	/**
	 * @see ICondition#getResultBoolean()
	 */
	public boolean getResultBoolean() {
		return resultBoolean;
	}

	/**
	 * @see ICondition#setResultBoolean(boolean)
	 */
	public void setResultBoolean(boolean resultBoolean) {
		this.resultBoolean = resultBoolean;
	}

	public void reset() {
		// Clears the inherited state as well as the result, so a reset condition reads false until
		// it is evaluated again.
		super.reset();

		this.resultBoolean = false;
	}

	/**
	 * No-op by default. DataSourceCondition uses this hook to bind its source's event id.
	 */
	public void startUp() {
	}
	
}
