/*
 * Virtual user whose shorter constructors chain down, defaulting the name to empty and both the
 * group and global numbers to -1.
 */
package com.ibm.rational.test.lt.kernel.engine.impl;

import com.ibm.rational.test.lt.kernel.action.IContainer;

public class Client extends VirtualUser {
	public Client(IContainer parent, String name, int myGroupNum, int myGlobalNum) {
		super(parent, name, myGroupNum, myGlobalNum);
	}
	public Client(IContainer parent, String name) {
		this(parent, name, -1, -1);
	}
	public Client(IContainer parent) {
		this(parent, "");
	}
}
