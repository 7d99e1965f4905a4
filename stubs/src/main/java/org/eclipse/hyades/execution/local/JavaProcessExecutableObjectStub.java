// Stand-in for the Hyades/TPTP Java process executable object: the arguments of a Java process (VM
// options, then the main class and its arguments, as one command line) and the ids of the test and
// suite that it runs.
package org.eclipse.hyades.execution.local;

import org.eclipse.hyades.execution.core.IExecutableObject;

public class JavaProcessExecutableObjectStub implements IExecutableObject {
	private String args = ""; //$NON-NLS-1$
	private String testID;
	private String suiteID;

	public String getArgs() { return args; }
	public void setArgs(String args) { this.args = args; }
	public String getTestID() { return testID; }
	public void setTestID(String testID) { this.testID = testID; }
	public String getSuiteID() { return suiteID; }
	public void setSuiteID(String suiteID) { this.suiteID = suiteID; }
}
