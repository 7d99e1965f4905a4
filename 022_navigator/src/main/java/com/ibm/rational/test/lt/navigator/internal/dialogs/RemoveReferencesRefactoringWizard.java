/*
 * Wraps a RemoveReferencesRefactoring in a refactoring wizard that takes the caller's flags and a
 * localized default page title but adds no input pages.
 */
package com.ibm.rational.test.lt.navigator.internal.dialogs;

import com.ibm.rational.test.lt.workspace.refactor.RemoveReferencesRefactoring;

import org.eclipse.ltk.ui.refactoring.RefactoringWizard;

public class RemoveReferencesRefactoringWizard extends RefactoringWizard {

	public RemoveReferencesRefactoringWizard(RemoveReferencesRefactoring refactoring, int flags) {
		super(refactoring, flags);
		setDefaultPageTitle(Messages.RRRW_TITLE);
	}

	@Override
	protected void addUserInputPages() {
		// Nothing : it's a do nothing wizard
	}

}
