/*
 * Base for navigator actions that open a refactoring wizard on a selection of missing test files.
 * setSelection collects the selected ITestFile objects and then recomputes enablement. The action
 * is enabled only when every collected file passes isEnabled. run hands that same set to the
 * subclass's createRefactoringWizard and opens the wizard on the shell given to setParentShell, so
 * both setters should be called before run.
 */
package com.ibm.rational.test.lt.navigator.internal.action;

import com.ibm.rational.test.lt.workspace.LtWorkspaceUtil;
import com.ibm.rational.test.lt.workspace.model.ITestDependency;
import com.ibm.rational.test.lt.workspace.model.ITestFile;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ltk.ui.refactoring.RefactoringWizard;
import org.eclipse.ltk.ui.refactoring.RefactoringWizardOpenOperation;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractUpdateReferencesAction extends Action {
	/**
	 * Null when the selection is not structured or holds any element that is not an ITestFile;
	 * otherwise it holds the distinct selected files.
	 */
	private Set<ITestFile> testFiles;
	private Shell parentShell;
	
	public void setSelection(ISelection selection) {
		testFiles = null;
		if (selection instanceof IStructuredSelection) {
			testFiles = new HashSet<ITestFile>();
			for (Iterator<?> it=((IStructuredSelection) selection).iterator(); it.hasNext(); ) {
				Object o = it.next();
				if (!(o instanceof ITestFile)) {
					testFiles = null;
					break;
				}
				else {
					testFiles.add((ITestFile)o);
				}
			}
		}
		updateEnablement();
	}
	
	public void setParentShell (Shell parentShell) {
		this.parentShell = parentShell;
	}

	private void updateEnablement() {
		boolean enabled = false;
		if (testFiles != null && !testFiles.isEmpty()) {
			enabled = true;
			
			for (ITestFile testFile : testFiles) {
				if (!isEnabled(testFile)) {
					enabled = false;
					break;
				}
			}
		}
		
		setEnabled(enabled);
	}

	/**
	 * A file qualifies only if it no longer exists and LtWorkspaceUtil reports at least one of its
	 * dependencies as updatable, judged by the owner's resource type and the dependency type.
	 */
	protected boolean isEnabled(ITestFile testFile) {
		if (testFile.exists()) {
			return false;
		}
		
		List<? extends ITestDependency> dependencies = testFile.getDependencies(null, 2);
		for (ITestDependency dep : dependencies) {
			if (LtWorkspaceUtil.isUpdatableDependency(dep.getOwner().getResourceType(), dep.getType())) {
				return true;
			}
		}
		
		return false;
	}
	
	@Override
	public void run() {
		if (!isEnabled()) {
			return;
		}
		
		RefactoringWizard wizard = createRefactoringWizard(testFiles);
		RefactoringWizardOpenOperation op=new RefactoringWizardOpenOperation(wizard);
		try {
			op.run(parentShell,com.ibm.rational.test.lt.navigator.internal.dialogs.Messages.SNLD_TITLE);
		} catch (InterruptedException e) {
		}
	}
	
	protected abstract RefactoringWizard createRefactoringWizard(Set<ITestFile> testFiles);
}
