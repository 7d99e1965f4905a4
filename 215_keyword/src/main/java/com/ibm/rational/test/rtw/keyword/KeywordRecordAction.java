/*
 * JFace action whose run opens the wizard for creating a new test from a recording in the active
 * workbench window.
 */
package com.ibm.rational.test.rtw.keyword;

import com.ibm.rational.test.lt.testgen.ui.TestGenUI;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.PlatformUI;

public class KeywordRecordAction extends Action {

	public KeywordRecordAction() {
		super();
	}
	@Override
	public void run() {
		TestGenUI.openNewTestFromFromRecordingWizard(PlatformUI.getWorkbench().getActiveWorkbenchWindow());	
	}
}
