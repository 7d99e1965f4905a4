package com.ibm.rational.test.lt.execution.citrix.standalone;

import com.ibm.rational.test.lt.execution.core.impl.LTTestScript;

/**
 * A test that the standalone engine runs, by the name of its script class; told when its script
 * starts and when it is done.
 */
public interface IExecutionUnit {
	String getScriptClassName();
	void aboutToStart(LTTestScript script);
	void done(LTTestScript script);
}
