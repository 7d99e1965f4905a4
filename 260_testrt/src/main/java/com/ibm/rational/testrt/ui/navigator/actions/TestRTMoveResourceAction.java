/*
 * Replaces the workbench move action for test model files. When run, it reads the current
 * selection and keeps it only if every selected file shares one project and one extension. It then
 * picks a refactoring processor from the model type of the first file. Each per-type helper wraps
 * the files in MoveResourcesData, builds a processor-based refactoring and a MoveResourceWizard,
 * and shows the wizard modally. Once the wizard returns, the helper asks the processor to restore
 * its resource change listeners, and types with no helper fall back to the inherited move.
 */
package com.ibm.rational.testrt.ui.navigator.actions;

import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.ui.navigator.actions.refactoring.MoveDatapoolProcessor;
import com.ibm.rational.testrt.ui.navigator.actions.refactoring.MoveResourceWizard;
import com.ibm.rational.testrt.ui.navigator.actions.refactoring.MoveResourcesData;
import com.ibm.rational.testrt.ui.navigator.actions.refactoring.MoveStubProcessor;
import com.ibm.rational.testrt.ui.navigator.actions.refactoring.MoveTestCampaignProcessor;
import com.ibm.rational.testrt.ui.navigator.actions.refactoring.MoveTestCaseProcessor;
import com.ibm.rational.testrt.ui.navigator.actions.refactoring.MoveTestSuiteProcessor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.ltk.core.refactoring.participants.ProcessorBasedRefactoring;
import org.eclipse.ltk.ui.refactoring.RefactoringWizardOpenOperation;
import org.eclipse.ui.actions.MoveResourceAction;

/**
 * A menu action for moving model elements. 
 */
public class TestRTMoveResourceAction extends MoveResourceAction {

	// *
	// ***
	// * Fields
	// *****
	// ***
	// *

	private IShellProvider shell;
	/**
	 * Queried afresh on each getSelectedResources call, so the files moved are the ones selected
	 * when the action runs.
	 */
	private ISelectionProvider selection_provider;

	// *
	// ***
	// * Constructor
	// *****
	// ***
	// *

	public TestRTMoveResourceAction(IShellProvider _shell, ISelectionProvider sp) {
		super(_shell);
		this.shell = _shell;
		this.selection_provider = sp;
		// Registers this action on sp so that the inherited selection-listener behaviour is fed
		// from that provider.
		sp.addSelectionChangedListener(this);
	}

	/*** Resources ***/

	public List<IFile> getSelectedResources() {
		// The result is all or nothing. Elements that are not files are skipped, and the first
		// file fixes the project and extension that every later file must match; one mismatch
		// empties the list. For example, a.x and b.x in one project give both files, while a.x
		// with b.y, or with a file from another project, give an empty list.
		ArrayList<IFile> list = new ArrayList<IFile>();
		ISelection selection = selection_provider.getSelection();
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection ss = (IStructuredSelection) selection;
			String kind = null;
			boolean has_kind = false;
			IProject prj = null;
			Iterator<?> I = ss.iterator();
			while (I.hasNext()) {
				Object obj = I.next();
				if (obj instanceof IFile) {
					IFile f = (IFile) obj;
					String fk = f.getFileExtension();
					// has_kind, not kind, marks that the first file was seen, because
					// getFileExtension returns null for a name without an extension. A null kind
					// then makes any later file fail the match and empties the list.
					if (!has_kind) {
						kind = fk;
						has_kind = true;
						prj = f.getProject();
						list.add(f);
					} else if (prj != null && prj.equals(f.getProject())) {
						if (kind != null && kind.equals(fk))
							list.add(f);
						else {
							list.clear();
							return list;
						}
					} else {
						list.clear();
						return list;
					}
				}
			}
			return list;
		}
		return list;
	}

	// *
	// ***
	// * Action methods
	// *****
	// ***
	// *

	public void run() {
		// An empty list, from a selection with no files or a mixed one, makes the action do
		// nothing, not even the inherited move.
		List<IFile> res = getSelectedResources();
		if (res != null && res.size() > 0) {
			IFile f = res.get(0);
			// Only the first file's type is read; the shared extension checked above is what ties
			// the other files to it. Model type TestSuite is handled by moveTestCampaign and
			// TestHarness by moveTestSuite.
			switch (ModelAccess.getResourceType(f)) {
				case Stub:
					moveStub(res);
					break;
				case TestCase:
					moveTestCase(res);
					break;
				case TestSuite:
					moveTestCampaign(res);
					break;
				case TestHarness:
					moveTestSuite(res);
					break;
				case Datapool:
					moveDatapool(res);
					break;
				default:
					// Any other resource type falls through to the standard workbench move.
					super.run();
					break;
			}
		}
	}

	// *
	// ***
	// * Private methods
	// *****
	// ***
	// *

	/**
	 * --- TEST CASES
	 */

	private void moveTestCase(List<IFile> res) {
		// The same MoveResourcesData instance is handed to both the processor and the wizard.
		MoveResourcesData data = new MoveResourcesData(res);
		MoveTestCaseProcessor processor = new MoveTestCaseProcessor(data, shell.getShell());
		ProcessorBasedRefactoring ref = new ProcessorBasedRefactoring(processor);
		MoveResourceWizard wizard = new MoveResourceWizard(ref, data);
		RefactoringWizardOpenOperation op = new RefactoringWizardOpenOperation(wizard);
		try {
			// op.run blocks while the wizard is open, and the title is used for the dialog shown
			// if the initial refactoring checks fail. restoreResourceChangeListeners runs only
			// after a normal return; an InterruptedException skips it and is ignored.
			op.run(shell.getShell(), MSG.DialogTitle_for_FailedTestCaseMoveAction);
			processor.restoreResourceChangeListeners();
		} catch (InterruptedException e) {
		}
	}

	/**
	 * --- TEST SUITES
	 */

	private void moveTestSuite(List<IFile> res) {
		MoveResourcesData data = new MoveResourcesData(res);
		// Follows the same flow as moveTestCase, using MoveTestSuiteProcessor for TestHarness
		// files.
		MoveTestSuiteProcessor processor = new MoveTestSuiteProcessor(data, shell.getShell());
		ProcessorBasedRefactoring ref = new ProcessorBasedRefactoring(processor);
		MoveResourceWizard wizard = new MoveResourceWizard(ref, data);
		RefactoringWizardOpenOperation op = new RefactoringWizardOpenOperation(wizard);
		try {
			op.run(shell.getShell(), MSG.DialogTitle_for_FailedTestSuiteMoveAction);
			processor.restoreResourceChangeListeners();
		} catch (InterruptedException e) {
		}
	}

	/**
	 * --- TEST CAMPAIGNS
	 */

	private void moveTestCampaign(List<IFile> res) {
		MoveResourcesData data = new MoveResourcesData(res);
		// Follows the same flow as moveTestCase, using MoveTestCampaignProcessor for TestSuite
		// files.
		MoveTestCampaignProcessor processor = new MoveTestCampaignProcessor(data, shell.getShell());
		ProcessorBasedRefactoring ref = new ProcessorBasedRefactoring(processor);
		MoveResourceWizard wizard = new MoveResourceWizard(ref, data);
		RefactoringWizardOpenOperation op = new RefactoringWizardOpenOperation(wizard);
		try {
			op.run(shell.getShell(), MSG.DialogTitle_for_FailedTestCampaignMoveAction);
			processor.restoreResourceChangeListeners();
		} catch (InterruptedException e) {
		}
	}

	/**
	 * --- STUBS
	 */

	private void moveStub(List<IFile> res) {
		MoveResourcesData data = new MoveResourcesData(res);
		// Follows the same flow as moveTestCase, using MoveStubProcessor.
		MoveStubProcessor processor = new MoveStubProcessor(data, shell.getShell());
		ProcessorBasedRefactoring ref = new ProcessorBasedRefactoring(processor);
		MoveResourceWizard wizard = new MoveResourceWizard(ref, data);
		RefactoringWizardOpenOperation op = new RefactoringWizardOpenOperation(wizard);
		try {
			op.run(shell.getShell(), MSG.DialogTitle_for_FailedStubMoveAction);
			processor.restoreResourceChangeListeners();
		} catch (InterruptedException e) {
		}
	}

	/**
	 * --- DATAPOOL
	 */

	private void moveDatapool(List<IFile> res) {
		MoveResourcesData data = new MoveResourcesData(res);
		// Follows the same flow as moveTestCase, using MoveDatapoolProcessor.
		MoveDatapoolProcessor processor = new MoveDatapoolProcessor(data, shell.getShell());
		ProcessorBasedRefactoring ref = new ProcessorBasedRefactoring(processor);
		MoveResourceWizard wizard = new MoveResourceWizard(ref, data);
		RefactoringWizardOpenOperation op = new RefactoringWizardOpenOperation(wizard);
		try {
			op.run(shell.getShell(), MSG.DialogTitle_for_FailedDatapoolMoveAction);
			processor.restoreResourceChangeListeners();
		} catch (InterruptedException e) {
		}
	}
}
