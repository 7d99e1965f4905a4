/*
 * Holds the host id, project name and run test that identify a run target.
 */
package com.ibm.rational.test.rtw.webgui.dft.execution;

public class AFTTarget {

	String hostId = null;
	String projectName = null;
	String runTest = null;

	public String getHostId() {
		return hostId;
	}

	public void setHostId(String hostId) {
		this.hostId = hostId;
	}

	// compares target(t) and base(b) ignoring case; two nulls are equal
	public boolean compare(String t, String b) {

		// Example: compare("Chrome", "chrome") is true, and compare("x", null) is false through
		// equalsIgnoreCase.
		return (t == null) ? (b == null) : t.equalsIgnoreCase(b);

	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getRunTest() {
		return runTest;
	}

	public void setRunTest(String runTest) {
		this.runTest = runTest;
	}

}
