/*
 * Provides a named kernel thread in the subsystem role whose dispatch, enqueue and shutdown
 * methods have empty bodies, so any action passed to it is ignored.
 */
package com.ibm.rational.test.lt.kernel.io.impl;

import com.ibm.rational.test.lt.kernel.IKSubsystem;
import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.engine.impl.KThread;

public class KernelAIOSubsystem extends KThread implements IKSubsystem {
	public KernelAIOSubsystem(String name) {
		super(name);
	}

	@Override
	public void dispatch(IKAction action) {
	}

	@Override
	public void enqueue(IKAction action) {
	}

	@Override
	public void shutdown() {
	}

}
