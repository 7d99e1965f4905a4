/*
 * Action that wraps the selected missing test files in a RemoveReferencesRefactoring and shows it
 * through its wizard. The constructor sets the label and description from Messages. Selection
 * handling, enablement and opening the wizard all come from AbstractUpdateReferencesAction.
 */
package com.ibm.rational.test.lt.navigator.internal.action;

import com.ibm.rational.test.lt.navigator.internal.dialogs.RemoveReferencesRefactoringWizard;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.refactor.RemoveReferencesRefactoring;

import java.util.Set;

import org.eclipse.ltk.ui.refactoring.RefactoringWizard;

public class RemoveReferencesAction extends AbstractUpdateReferencesAction {
	
	public RemoveReferencesAction() {
		setText(Messages.RRA_TITLE);
		setDescription(Messages.RRA_DESC);
	}
	
	@Override
	protected RefactoringWizard createRefactoringWizard(Set<ITestFile> missingFiles) {
		RemoveReferencesRefactoring refactoring = new RemoveReferencesRefactoring(missingFiles);
		return new RemoveReferencesRefactoringWizard(refactoring, 4);
	}
	
}
