/*
 * Runs a refactoring that moves the selected actions of the open load test into a new test suite.
 * It builds a SplitTestRefactoring over the selection, adds SplitTestInputPage2 as its input page,
 * and retitles the preview page. performFinish suspends the duplicate-ID job around
 * performFinish811. performFinish811 marks the selection temporary, closes editors on the target
 * file, runs the refactoring and saves the new test, and its finally block always unmarks the
 * selection. Failures collect in a MultiStatus shown in error dialogs, and editors on the new test
 * can be opened asynchronously once the finish succeeds.
 */
package com.ibm.rational.test.lt.testeditor.wizard;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.refactor811.SplitTestProcessor;
import com.ibm.rational.test.lt.models.behavior.refactor811.SplitTestRefactoring;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.main.options.LtTestOptions;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.hyades.test.ui.util.TestUIUtil;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.ltk.ui.refactoring.RefactoringWizard;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

public class SplitTestWizard extends RefactoringWizard 
{
	/**
	 * Static, so the range-created confirmation is shown at most once while this class stays
	 * loaded.
	 */
	private static boolean ms_openConfirmation = true;
	private LoadTestEditor m_editor;
	private IStructuredSelection m_selection;
	/**
	 * Recreated by each performFinish call; doOpenEditor adds to it, so opening editors expects a
	 * finish to have run.
	 */
	private MultiStatus m_status;
	/**
	 * Set to true in the constructor; openEditors collects the new file only in this mode.
	 */
	private boolean m_newMode;

	/**
	 * Once registered, it waits for the duplicate-ID job to finish, then unregisters itself and
	 * opens editors on the UI thread.
	 */
	class EditorOpener extends JobChangeAdapter {
		public void done(IJobChangeEvent event) {
			if (event.getJob().equals(TestEditorPlugin.getFindDuplicateIDsJob())) {
				Job.getJobManager().removeJobChangeListener(this);
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						openEditors();
					}
				});
			}
			super.done(event);
		}
	}

	public SplitTestWizard(LoadTestEditor editor, IStructuredSelection ssel) 
	{
		super(new SplitTestRefactoring(editor.getTest(), ssel.toList()), RefactoringWizard.WIZARD_BASED_USER_INTERFACE);
		m_editor = editor;
		m_selection = ssel;
		// Once started, change creation cannot be cancelled from the wizard.
		setChangeCreationCancelable(false);
		setWindowTitle(LoadTestEditorPlugin.getResourceString("Spli.Test.Title2")); //$NON-NLS-1$
		setDefaultPageTitle(LoadTestEditorPlugin.getResourceString("Spli.Test.Title2")); //$NON-NLS-1$
		m_newMode = true; 
	}
	
	protected void addUserInputPages()
	{
		IWizardPage p;
		p = new SplitTestInputPage2(m_editor, m_selection);
		addPage(p);
	}

	public void createPageControls(Composite pageContainer) 
	{
		super.createPageControls(pageContainer);
		// If no page has this name, the preview page keeps its default title and help.
		IWizardPage p = getPage("PreviewPage");
		if (p != null) {
			p.setTitle(LoadTestEditorPlugin.getResourceString("Split.Test.Preview.Title")); //$NON-NLS-1$
			p.setDescription(LoadTestEditorPlugin.getResourceString("Split.Test.Preview")); //$NON-NLS-1$
			LT_HelpListener.addHelpListener(p.getControl(), "SplitTestWizard.Preview", true); //$NON-NLS-1$
		}
	}

	public boolean performFinish()
	{
		boolean b;
		// A fresh status is created for each finish, so earlier errors are not shown again.
		m_status = new MultiStatus(TestEditorPlugin.getID(), 1962, LoadTestEditorPlugin.getResourceString("Split.Error"), null); //$NON-NLS-1$

		Job rj = TestEditorPlugin.getFindDuplicateIDsJob();
		// Cancel lingering ID search and override its timeout while finishing
		rj.cancel();
		// Sets the timeout property to -1 for the duration of the finish; it is removed again
		// after performFinish811 returns.
		rj.setProperty(new QualifiedName("timeout", "timeout"), new Integer(-1)); //$NON-NLS-1$ //$NON-NLS-2$
		b = performFinish811();
		rj.setProperty(new QualifiedName("timeout", "timeout"), null); //$NON-NLS-1$ //$NON-NLS-2$
		return b;
	}
	
	private boolean performFinish811()
	{
		boolean b = false;
		SplitTestProcessor stp = ((SplitTestRefactoring) getRefactoring()).getSplitTestProcessor();
		final IFile newFile = stp.getSplitTestArgs().getNewTestFile();
		try {
			// Loop on the selected actions, set them to temporary...
			Iterator<?> iter = m_selection.toList().iterator();
			while (iter.hasNext()) {
				final CBActionElement element = (CBActionElement) iter.next();
				// Each selected action is marked temporary before the refactoring runs; the
				// finally block unmarks it whatever happens.
				ModelStateManager.setStatusTemp(element, m_editor);
			}
			// Close any editor open on the target file
			IEditorReference refs[] = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getEditorReferences();
			for (int i = 0;i < refs.length;i++) {
				IEditorReference ref = refs[i];
				IEditorPart part = ref.getEditor(false);
				if (part != null) {
					IEditorInput input = part.getEditorInput();
					if (input != null && input instanceof FileEditorInput) {
						FileEditorInput finput = (FileEditorInput) input;
						if (finput.getFile().equals(newFile)) {
							// Closes without saving; this result is overwritten by
							// super.performFinish below, so only the refactoring's outcome is
							// returned.
							b = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeEditor(part, false);
						}
					}
				}
			}
			// Dispatches to the parent class
			b = super.performFinish();
			// Save the new test inside a workspace operation
			if (stp.getSplitTestArgs().getNewTest() != null) {
				// The save runs inside a workspace operation. Failures from either the save or the
				// operation itself are recorded in m_status rather than thrown, so they do not
				// change b.
				try {
					ResourcesPlugin.getWorkspace().run(new IWorkspaceRunnable() {
						public void run(IProgressMonitor pm) throws CoreException {
							try {
								stp.getSplitTestArgs().getNewTest().save();
							} catch (Exception e) {
								// Record the failure in the wizard status
								m_status.add(new Status(IStatus.ERROR, TestEditorPlugin.getID(), newFile.getFullPath().toString(), e));
							}
						}
					}, new NullProgressMonitor());
				} catch (CoreException e) {
					// Record the failure in the wizard status
					m_status.add(new Status(IStatus.ERROR, TestEditorPlugin.getID(), newFile.getFullPath().toString(), e));
				}
				// Only errors recorded during this finish trigger the dialog.
				if (!m_status.isOK()) {
					ErrorDialog.openError(getShell(), getWindowTitle(), null, m_status);
				}
			}
			// Editors open only after a successful refactoring with the open-tests option set, and
			// the async call lets them open after the finish returns.
			if (b && stp.isOpenTests()) {
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						openEditors();
					}
				});
			}
		} finally {
			// Create the split-out range and restore the state of the selected actions.
			if (b && isCreateRange()) {
				// The new file's full path identifies the split-out region added to the original
				// test over the same selection.
				m_editor.addSplitoutRegion(newFile.getFullPath().toString(), m_selection);
				// Inform the user about the new range...
				if (ms_openConfirmation) {
					MessageDialog.openInformation(Display.getCurrent().getActiveShell(), m_editor.getEditorName(), 
							LoadTestEditorPlugin.getPluginHelper().getString("Split.Complete.Msg", stp.getSplitTestArgs().getNewTest().getName())); //$NON-NLS-1$
					// Cleared after the first confirmation so that later splits skip the dialog.
					ms_openConfirmation = false;
				}
			}
			Iterator<?> iter = m_selection.toList().iterator();
			while (iter.hasNext()) {
				final CBActionElement element = (CBActionElement) iter.next();
				ModelStateManager.unsetStatusTemp(element, m_editor);
			}
			// Runs after every selected action has been unmarked.
			m_editor.refreshExternalContextActions();
		}
		return b;
	}

	/**
	 * Collects at most the new test file, and only if it exists on disk, then opens it under a
	 * busy cursor.
	 */
	void openEditors() {
		BusyIndicator.showWhile(Display.getDefault(), new Runnable() {
			public void run() {
				ArrayList<IFile> list = new ArrayList<IFile>();
				if (m_newMode) {
					SplitTestProcessor stp = ((SplitTestRefactoring) getRefactoring()).getSplitTestProcessor();
					if (stp.getSplitTestArgs().getNewTestFile() != null && stp.getSplitTestArgs().getNewTestFile().exists()) {
						// The candidates display option is turned on for the new test before its
						// editor opens.
						LtTestOptions.setShowCandidatesDisplayed(stp.getSplitTestArgs().getNewTest(), true);
						list.add(stp.getSplitTestArgs().getNewTestFile());
					}
				}
				doOpenEditor(list);
			}
		});
	}

	/**
	 * A failure to open one file records an error in m_status, shows it, and moves on to the next
	 * file.
	 */
	protected void doOpenEditor(ArrayList<IFile> list) {
		Iterator<IFile> iter = list.iterator();
		while (iter.hasNext()) {
			IFile file = iter.next();
			try {
				TestUIUtil.openEditor(file, "com.ibm.rational.test.lt.testeditor");// editor ID //$NON-NLS-1$
			} catch (Exception e) {
				IStatus st = new Status(IStatus.ERROR, "com.ibm.rational.test.lt.testeditor", TestEditorPlugin.getString("File.Open.Error", new String[] { file.getName(), e.getLocalizedMessage() })); //$NON-NLS-1$ //$NON-NLS-2$
				m_status.add(st);
				ErrorDialog.openError(Display.getDefault().getActiveShell(), getWindowTitle(), null, st);
			}
		}
	}

	private boolean isCreateRange() 
	{
		// The page is found by its class name, which SplitTestInputPage2 uses as its page name.
		SplitTestInputPage2 p = (SplitTestInputPage2) getPage(SplitTestInputPage2.class.getName());
		return p.isCreateRange();
	}
}
