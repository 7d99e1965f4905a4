/*
 * Replaces the workbench rename action for test model resources. When run, it acts only if exactly
 * one resource is selected. Projects go to a project-rename refactoring, and other resources get a
 * processor chosen from their model type. Each helper builds a data object for the resource, a
 * processor-based refactoring and a RenameResourceWizard, then shows the wizard modally.
 * Afterwards it restores the processor's resource change listeners, and unrecognised types fall
 * back to the inherited rename.
 */
package com.ibm.rational.testrt.ui.navigator.actions;

import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.ui.navigator.actions.refactoring.RenameDatapoolProcessor;
import com.ibm.rational.testrt.ui.navigator.actions.refactoring.RenameFileData;
import com.ibm.rational.testrt.ui.navigator.actions.refactoring.RenameResourceData;
import com.ibm.rational.testrt.ui.navigator.actions.refactoring.RenameResourceWizard;
import com.ibm.rational.testrt.ui.navigator.actions.refactoring.RenameStubProcessor;
import com.ibm.rational.testrt.ui.navigator.actions.refactoring.RenameTestCampaignProcessor;
import com.ibm.rational.testrt.ui.navigator.actions.refactoring.RenameTestCaseProcessor;
import com.ibm.rational.testrt.ui.navigator.actions.refactoring.RenameTestProjectProcessor;
import com.ibm.rational.testrt.ui.navigator.actions.refactoring.RenameTestSuiteProcessor;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.ltk.core.refactoring.participants.ProcessorBasedRefactoring;
import org.eclipse.ltk.ui.refactoring.RefactoringWizardOpenOperation;
import org.eclipse.ui.actions.RenameResourceAction;

/**
 * Keeps its own references to the shell provider and the selection provider; the shell parents
 * each wizard and the provider is read at run time.
 */
public class TestRTRenameResourceAction extends RenameResourceAction {

	// *
	// ***
	// * Fields
	// *****
	// ***
	// *

	private IShellProvider shell;
	private ISelectionProvider selection_provider;

	// *
	// ***
	// * Constructor
	// *****
	// ***
	// *

	public TestRTRenameResourceAction(IShellProvider _shell, ISelectionProvider sp) {
		super(_shell);
		this.shell = _shell;
		this.selection_provider = sp;
		// Feeds selection changes from sp into the inherited selection-listener behaviour.
		sp.addSelectionChangedListener(this);
	}

	/*** Resources ***/

	private IResource getSelectedResource() {
		// Returns the single selected resource. It returns null when the selection is not
		// structured, holds zero or several elements, or its one element is not an IResource, and
		// null makes run do nothing.
		ISelection selection = selection_provider.getSelection();
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection ss = (IStructuredSelection) selection;
			if (ss.size() == 1) {
				Object obj = ss.getFirstElement();
				if (obj instanceof IResource)
					return (IResource) obj;
			}
		}
		return null;
	}

	/**
	 * Returns the inherited list unchanged; run relies on getSelectedResource instead.
	 */
	protected List getSelectedResources() {
		List<?> list = super.getSelectedResources();
		return list;
	}

	// *
	// ***
	// * Action methods
	// *****
	// ***
	// *

	public void run() {
		IResource res = getSelectedResource();
		if (res != null) {
			// Projects are checked first, so a project never reaches ModelAccess.getResourceType.
			if (res instanceof IProject)
				renameTestProject((IProject) res);
			else
				switch (ModelAccess.getResourceType(res)) {
					case Stub:
						renameStub(res);
						break;
					case TestCase:
						renameTestCase(res);
						break;
					case TestSuite:
						renameTestCampaign(res);
						break;
					case TestHarness:
						renameTestSuite(res);
						break;
					case Datapool:
						renameDatapool(res);
						break;
					default:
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

	private void renameTestCase(IResource res) {
		// The cast requires the resource to be a file. Each file helper passes RenameFileData a
		// fixed string that differs by type, here "test_case".
		RenameFileData data = new RenameFileData((IFile) res, "test_case");
		RenameTestCaseProcessor processor = new RenameTestCaseProcessor(data, shell.getShell());
		ProcessorBasedRefactoring ref = new ProcessorBasedRefactoring(processor);
		RenameResourceWizard wizard = new RenameResourceWizard(ref, data);
		RefactoringWizardOpenOperation op = new RefactoringWizardOpenOperation(wizard);
		try {
			// op.run blocks while the wizard is open, and the title is used for the dialog shown
			// if the initial refactoring checks fail. An InterruptedException is caught and
			// ignored, which also skips restoreResourceChangeListeners.
			op.run(shell.getShell(), MSG.DialogTitle_for_FailedTestCaseRenameAction);
			processor.restoreResourceChangeListeners();
		} catch (InterruptedException e) {
		}
	}

	/**
	 * --- TEST SUITES
	 */

	private void renameTestSuite(IResource res) {
		// Follows the same flow as renameTestCase, with the string "test_harness" and
		// RenameTestSuiteProcessor.
		RenameFileData data = new RenameFileData((IFile) res, "test_harness");
		RenameTestSuiteProcessor processor = new RenameTestSuiteProcessor(data, shell.getShell());
		ProcessorBasedRefactoring ref = new ProcessorBasedRefactoring(processor);
		RenameResourceWizard wizard = new RenameResourceWizard(ref, data);
		RefactoringWizardOpenOperation op = new RefactoringWizardOpenOperation(wizard);
		try {
			op.run(shell.getShell(), MSG.DialogTitle_for_FailedTestSuiteRenameAction);
			processor.restoreResourceChangeListeners();
		} catch (InterruptedException e) {
		}
	}

	/**
	 * --- TEST CAMPAIGNS
	 */

	private void renameTestCampaign(IResource res) {
		// Follows the same flow as renameTestCase, with the string "test_suite" and
		// RenameTestCampaignProcessor.
		RenameFileData data = new RenameFileData((IFile) res, "test_suite");
		RenameTestCampaignProcessor processor = new RenameTestCampaignProcessor(data, shell.getShell());
		ProcessorBasedRefactoring ref = new ProcessorBasedRefactoring(processor);
		RenameResourceWizard wizard = new RenameResourceWizard(ref, data);
		RefactoringWizardOpenOperation op = new RefactoringWizardOpenOperation(wizard);
		try {
			op.run(shell.getShell(), MSG.DialogTitle_for_FailedTestCampaignRenameAction);
			processor.restoreResourceChangeListeners();
		} catch (InterruptedException e) {
		}
	}

	/**
	 * --- STUBS
	 */

	private void renameStub(IResource res) {
		// Follows the same flow as renameTestCase, with the string "stub" and RenameStubProcessor.
		RenameFileData data = new RenameFileData((IFile) res, "stub");
		RenameStubProcessor processor = new RenameStubProcessor(data, shell.getShell());
		ProcessorBasedRefactoring ref = new ProcessorBasedRefactoring(processor);
		RenameResourceWizard wizard = new RenameResourceWizard(ref, data);
		RefactoringWizardOpenOperation op = new RefactoringWizardOpenOperation(wizard);
		try {
			op.run(shell.getShell(), MSG.DialogTitle_for_FailedStubRenameAction);
			processor.restoreResourceChangeListeners();
		} catch (InterruptedException e) {
		}
	}

	/**
	 * --- DATAPOOL
	 */

	private void renameDatapool(IResource res) {
		// Follows the same flow as renameTestCase, with the string "testrt_datapool" and
		// RenameDatapoolProcessor.
		RenameFileData data = new RenameFileData((IFile) res, "testrt_datapool");
		RenameDatapoolProcessor processor = new RenameDatapoolProcessor(data, shell.getShell());
		ProcessorBasedRefactoring ref = new ProcessorBasedRefactoring(processor);
		RenameResourceWizard wizard = new RenameResourceWizard(ref, data);
		RefactoringWizardOpenOperation op = new RefactoringWizardOpenOperation(wizard);
		try {
			op.run(shell.getShell(), MSG.DialogTitle_for_FailedDatapoolRenameAction);
			processor.restoreResourceChangeListeners();
		} catch (InterruptedException e) {
		}
	}
	
	/**
	 * --- PROJECTS
	 */

	private void renameTestProject(IProject res) {
		// Projects use RenameResourceData, which takes the resource alone with no type string, and
		// RenameTestProjectProcessor. Otherwise the wizard flow matches the file helpers.
		RenameResourceData data = new RenameResourceData(res);
		RenameTestProjectProcessor processor = new RenameTestProjectProcessor(data, shell.getShell());
		ProcessorBasedRefactoring ref = new ProcessorBasedRefactoring(processor);
		RenameResourceWizard wizard = new RenameResourceWizard(ref, data);
		RefactoringWizardOpenOperation op = new RefactoringWizardOpenOperation(wizard);
		try {
			// The project rename reuses the test case failure title for its dialog.
			op.run(shell.getShell(), MSG.DialogTitle_for_FailedTestCaseRenameAction);
			processor.restoreResourceChangeListeners();
		} catch (InterruptedException e) {
		}
	}
}
