/*
 * User group that creates Client objects as its virtual users; the greeting is logged only by the
 * three-argument constructor, as the others go straight to the superclass.
 */
package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.engine.impl.Client;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.engine.impl.IKVirtualUser;
import com.ibm.rational.test.lt.kernel.util.Generator;

public class RateUserGroup extends UserGroup {
	
	public RateUserGroup(IContainer parent, String name, String id) {
		super(parent, name, id);
		Engine.INSTANCE.getRunner().log("Hello from RateUserGroup");		
	}
	
	public RateUserGroup(IContainer parent, String name) {
		super(parent, name, Generator.getId());
	}

	public RateUserGroup(IContainer parent) {
		super(parent);
	}
	
	/**
	 * Ignores the passed parent and makes this group the Client's parent, passing its group number
	 * and global number through unchanged.
	 */
	protected IKVirtualUser createVirtualUser(IContainer parent, String name, int myGroupNum, int myGlobalNum) {
		return new Client(this, name, myGroupNum, myGlobalNum);
	}

}
