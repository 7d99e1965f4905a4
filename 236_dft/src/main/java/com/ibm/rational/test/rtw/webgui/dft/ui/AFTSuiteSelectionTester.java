/*
 * Decides whether the suite execute action is shown and enabled for a selected resource. Projects
 * and folders always pass. A file passes only when WebUITestUtils recognizes it as a test asset.
 * The enable property also fails while any execution is running.
 */
package com.ibm.rational.test.rtw.webgui.dft.ui;

import com.ibm.rational.test.lt.execution.ui.controllers.ExecutionControllerFactory;
import com.ibm.rational.test.rtw.webgui.dft.navigator.WebUITestUtils;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;

public class AFTSuiteSelectionTester extends PropertyTester {

	private static final String SHOW = "aftsuite_execute_show";
	private static final String ENABLE = "aftsuite_execute_enable";
	
	public AFTSuiteSelectionTester() {
		super();
	}

	public boolean test(Object receiver, String property, Object[] args,
			Object expectedValue) {
		
		boolean valid = false;

		// Any other property, or any other kind of receiver, yields false.
		if (property.equals(SHOW) || property.equals(ENABLE)) {

			if (receiver instanceof IProject || receiver instanceof IFolder) {
				valid = true;
			} else if (receiver instanceof IFile) {

				IFile file = (IFile) receiver;

				valid = WebUITestUtils.isAFTestAsset(file, true);
					
			}
			
			// Showing ignores running executions, so a visible action can still be disabled.
			if (valid && property.equals(ENABLE)) {
				ExecutionControllerFactory factory = 
					ExecutionControllerFactory.getInstance();
				
				// Asks the shared execution controller factory, so any test execution in progress
				// disables the action.
				valid = !factory.executionInProgress();
			}
		}
		return valid;
	}
	
	
}
