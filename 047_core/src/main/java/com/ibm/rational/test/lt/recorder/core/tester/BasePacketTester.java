/*
 * Keeps the context passed to initialize so that subclasses can reach their configuration through
 * getContext; until initialize runs, the context is null.
 */
package com.ibm.rational.test.lt.recorder.core.tester;

import org.eclipse.core.runtime.CoreException;

public abstract class BasePacketTester implements IPacketTester {

	private IPacketTesterContext context;

	@Override
	public void initialize(IPacketTesterContext context) throws CoreException {
		this.context = context;
	}
	
	protected final IPacketTesterContext getContext(){
		return context;
	}
}
