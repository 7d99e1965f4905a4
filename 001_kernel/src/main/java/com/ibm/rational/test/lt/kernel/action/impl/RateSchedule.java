/*
 * Schedule subclass whose only addition is a greeting logged by the three-argument constructor;
 * the shorter constructors call the superclass directly and skip it.
 */
package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.util.Generator;

public class RateSchedule extends Schedule  {
	
	public RateSchedule(IContainer parent, String name, String id) {
		super(parent, name, id);
		Engine.INSTANCE.getRunner().log("Hello from RateSchedule");		
	}
	
	public RateSchedule(IContainer parent, String name) {
		super(parent, name, Generator.getId());
	}

	public RateSchedule(IContainer parent) {
		super(parent, "");
	}
	
}
