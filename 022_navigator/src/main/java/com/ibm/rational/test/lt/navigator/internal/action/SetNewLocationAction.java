/*
 * Action that wraps the selected missing test files in a SetNewLocationRefactoring and shows it
 * through its wizard. The constructor sets the label and description from Messages. Selection
 * handling, enablement and opening come from AbstractUpdateReferencesAction.
 */
package com.ibm.rational.test.lt.navigator.internal.action;

import com.ibm.rational.test.lt.navigator.internal.dialogs.SetNewLocationRefactoringWizard;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.refactor.SetNewLocationRefactoring;

import java.util.Set;

import org.eclipse.ltk.ui.refactoring.RefactoringWizard;

public class SetNewLocationAction extends AbstractUpdateReferencesAction {
	
	public SetNewLocationAction() {
		setText(Messages.SNLA_TITLE);
		setDescription(Messages.SNLA_DESC);
	}
	
	@Override
	protected RefactoringWizard createRefactoringWizard(Set<ITestFile> missingFiles) {
		SetNewLocationRefactoring refactoring = new SetNewLocationRefactoring(missingFiles);
		return new SetNewLocationRefactoringWizard(refactoring);
	}
	
}
