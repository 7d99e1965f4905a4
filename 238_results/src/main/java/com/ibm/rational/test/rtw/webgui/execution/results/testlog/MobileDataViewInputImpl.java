/*
 * Immutable pair of the workbench part and the test step, built by
 * MobileDataViewPageAnnotationHandler as the mobile data view input for a selected verdict.
 */
package com.ibm.rational.test.rtw.webgui.execution.results.testlog;

import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.ui.moeb.views.extension.MobileDataViewInput;

import org.eclipse.ui.IWorkbenchPart;

public class MobileDataViewInputImpl implements MobileDataViewInput {
	
	private IWorkbenchPart part;
	private TestStep testStep;

	public MobileDataViewInputImpl(IWorkbenchPart part, TestStep testStep) {
		this.part = part;
		this.testStep = testStep;
	}

	public IWorkbenchPart getPart() {
		return part;
	}

	public TestStep getTestStep() {
		return testStep;
	}
}
