package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.IKAction;

public class Script extends Container {

	/**
	 * Counts the children finished in the current pass. reset sets it back to zero.
	 */
	int				childrenFinished;
	boolean			continuous;
	private int instanceNumber;
	
	public Script(IContainer parent, String name) {
		super(parent, name);
	}
	
	public Script(IContainer parent) {
		this(parent, "");
	}
	
	public Script(IContainer container, boolean continuous) {
		super(container);
		this.continuous = continuous;
		// Starts with a zero finished count before the first run.
		reset();
	}
	
	/**
	 * Reset containers so they can be executed again.
	 *
	 */
	public void reset() {
		super.reset();
		childrenFinished = 0;
	}

	/**
	 * Performs cleanup.
	 *	@param  child  reference to instance that finished
	 */
	public void finish(IKAction child) {
		++childrenFinished;
		// Once every child has finished, a non-continuous script reports its end and finishes. A
		// continuous one resets and runs again.
		if (childrenFinished == getChildCount())
		{
			if (continuous == false) {
				reportEnd();
				finish();
			}
			else {
				reset();
				executeAction();
			}
		}
		else {
			super.finish(child);
		}
	}
	
	/**
	 * Stops a continuous script container.
	 *
	 */
	public void shutdown() {
		// The current pass completes, and the script then finishes instead of repeating.
		continuous = false;
	}

    /**
	 * Gets scripts' datapools names.
	 *	@return  list
	 */
    public String [] getDatapools() { return null; }

    /**
	 * Gets scripts' assetList.
	 *	@return  list
	 */
	public String [] getDeployedAssets() { return null; }


	public int getInstanceNumber() {
		return instanceNumber;
	}

	public void setInstanceNumber(int instanceNumber) {
		this.instanceNumber = instanceNumber;
	}
}
