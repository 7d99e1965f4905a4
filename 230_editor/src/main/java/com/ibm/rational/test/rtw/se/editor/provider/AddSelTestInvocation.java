/*
 * Lets the user add Selenium test invocations to the edited test. run() opens a resource dialog
 * limited to Selenium resource types and stores the chosen files in selectedTests. It then hands
 * over to the inherited action, which calls createChildren to build one SeleniumTestInvocation per
 * file. Because the field carries the selection between the two steps, run must set it before
 * super.run().
 */
package com.ibm.rational.test.rtw.se.editor.provider;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.navigator.dialog.TestResourcesSelectionDialog;
import com.ibm.rational.test.rtw.se.editor.SeEditorMessages;
import com.ibm.rational.test.rtw.se.models.SeBehavior.SeleniumTestInvocation;
import com.ibm.rational.test.rtw.se.models.SeBehavior.util.SelTestGuiUtility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.swt.widgets.Display;

public class AddSelTestInvocation extends NewModelElementAction {
	private static final String SELECT_SE_TEST = "selectSeTest"; //$NON-NLS-1$
	/**
	 * Set on each run() and read by createChildren; null when the dialog returned no collection.
	 */
	private Collection<IFile> selectedTests;

	
	protected List<CBActionElement> createChildren(IAddChangeContext context) {
		ArrayList<CBActionElement> ret = new ArrayList<CBActionElement>();
		// With no stored selection nothing is added, and the caller gets an empty list.
		if (null == selectedTests) {
			return ret;
		}
		for( IFile test : selectedTests) {
			// The cast assumes the inherited createChild produces a SeleniumTestInvocation for
			// this action.
			SeleniumTestInvocation selTest = (SeleniumTestInvocation) createChild(context);
			selTest.setTestPath(test.getFullPath().toPortableString());
			SelTestGuiUtility.assignTestExecutionToSeleniumTest(selTest, test);
			ret.add(selTest);
		}
		return ret;
	}	
		
	@Override
	public void run() {
		TestResourcesSelectionDialog dialog = new TestResourcesSelectionDialog(Display.getCurrent().getActiveShell(),
				SeEditorMessages.TITLE_SELECT_TESTS_DIALOG, SeEditorMessages.LBL_SELECT_MULTIPLE_TESTS);
		dialog.setResourceTypes(SelTestGuiUtility.getSeleniumResourceTypes());
		dialog.setContextId(SELECT_SE_TEST);	    	
		selectedTests = dialog.openAndSelectFiles();
		// Only an empty collection stops here; a null result still reaches super.run(), where
		// createChildren then returns no children.
		if( selectedTests != null && selectedTests.isEmpty()) {
			// file selection but no matches found
			return;
		}
		super.run();
	}
}
