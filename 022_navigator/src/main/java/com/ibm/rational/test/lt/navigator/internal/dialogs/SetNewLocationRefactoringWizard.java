/*
 * Builds a refactoring wizard that asks for a replacement location for each missing test file of a
 * SetNewLocationRefactoring, one input page per file.
 */
package com.ibm.rational.test.lt.navigator.internal.dialogs;

import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.refactor.SetNewLocationRefactoring;

import org.eclipse.ltk.ui.refactoring.RefactoringWizard;

public class SetNewLocationRefactoringWizard extends RefactoringWizard {

	public SetNewLocationRefactoringWizard(SetNewLocationRefactoring refactoring) {
		super(refactoring, 132);

		setDefaultPageTitle(Messages.SNLD_TITLE);
	}

	@Override
	protected void addUserInputPages() {
		SetNewLocationRefactoring refactoring = (SetNewLocationRefactoring) getRefactoring();
	
		// Each page name embeds that file's path. An empty list leaves the wizard with no input
		// pages at all.
		for (ITestFile originalFile : refactoring.getMissingTestFiles()) {
			addPage(new SetNewLocationRefactoringWizardPage("newLocation#" + originalFile.getPath(), //$NON-NLS-1$
															refactoring, originalFile));
		}
	}

}
