package com.ibm.rational.test.lt.execution.core.impl;

import com.ibm.rational.test.lt.execution.citrix.standalone.StandaloneExecutionEngine;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.impl.KScript;

/**
 * The script of a test, as the code generation writes it: the kernel's script, which tells the
 * standalone engine that runs it when it starts and when it is done.
 */
public class LTTestScript extends KScript {

	public LTTestScript(IContainer parent, String name) {
		super(parent, name);
	}

	@Override
	public void execute() {
		StandaloneExecutionEngine.scriptStarted(this);
		super.execute();
	}

	@Override
	public void postFinish() {
		StandaloneExecutionEngine.scriptDone(this);
	}
}
