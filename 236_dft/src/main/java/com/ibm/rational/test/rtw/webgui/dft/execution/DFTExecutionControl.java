/*
 * Carries the status of an execution request, fixed at construction, together with the schedule
 * file path and test suite that callers set afterwards.
 */
package com.ibm.rational.test.rtw.webgui.dft.execution;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;

public class DFTExecutionControl {
    /**
     * There is no setter, so a different status needs a new object.
     */
    private IStatus status;
	
	// schedule file path
	IPath schedulePath;
	ITestSuite testSuite;
	// execution ID
	String playbackUid;	
	
	
	public IPath getSchedulePath() {
		return schedulePath;
	}
	public void setSchedulePath(IPath schedulePath) {
		this.schedulePath = schedulePath;
	}
	
	public ITestSuite getTestSuite() {
		return testSuite;
	}
	public void setTestSuite(ITestSuite testSuite) {
		this.testSuite = testSuite;
	}
	public DFTExecutionControl(IStatus status) {
        this.status = status;
    }
	
	public IStatus getStatus() {
		return status;
	}
}
