/*
 * Restores a workspace test file from a backup file chosen by the user. The constructor derives
 * the test file's path from the backup path and looks up any editor already open on it. The
 * wizard's single page warns about overwriting or about an unsaved editor, and offers checkboxes
 * to save that editor first and to open the restored file. Those choices persist in a
 * dialog-settings section, and run then performs the save, the copy and the open under a progress
 * monitor.
 */
package com.ibm.rational.test.lt.testeditor.wizard;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Acts as its own runnable: performFinish hands this instance to the wizard container, which calls
 * run.
 */
public class RestoreTestSuiteBackupWizard extends Wizard implements IRunnableWithProgress {

	/**
	 * Keys within this wizard's own dialog-settings section, so short names do not clash with
	 * other wizards.
	 */
	private static final String DS_SAVE_DIRTY_TEST_EDITOR = "saveDirtyTestEditor"; //$NON-NLS-1$
	private static final String DS_OPEN_TEST_EDITOR 	  = "openTestEditor"; //$NON-NLS-1$
	
	private IFile			backup_file;
	private IFile			test_file;
	/**
	 * Stays null when the test file is missing or no editor has it open; createControl recomputes
	 * it, and run uses it to choose the save path.
	 */
	private IEditorPart		test_file_editor;
	private WPage			page;
	private IWorkbenchPage	workbench_page;
	
	protected IWorkbench 	workbench;
	protected IDialogSettings wizardDialogSettings;

	/**
	 * Holds the two checkbox choices that run later reads directly from this instance.
	 */
	private class WPage extends WizardPage implements SelectionListener {

		private boolean save_dirty_test_editor;
		private boolean open_test_editor;
		
		public WPage() {
			super("RestoreTestSuiteBackupWizardPage"); //$NON-NLS-1$
			setTitle(WMSG.RTSB_wizard_page_title);
			setDescription(WMSG.RTSB_wizard_page_description);
		}

		public void createControl(Composite parentComposite) {
			Composite parent = new Composite(parentComposite, SWT.NONE);
			parent.setLayout(new GridLayout());
			setControl(parent);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.rational.test.lt.testeditor.rsts0100"); //$NON-NLS-1$
			Group group = new Group(parent, SWT.NONE);
			group.setLayout(new GridLayout());
			group.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
			group.setText(WMSG.RTSB_wizard_page_group_name);
			
			CLabel label = new CLabel(group, SWT.NONE);
			label.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
			
			// The open-editor checkbox is offered only when no editor already shows the test file.
			boolean open_test_editor_button = true;
			
			if (test_file != null &&  test_file.exists()) {
				// Looked up again when the page is built, so an editor opened after the wizard was
				// constructed is still detected.
				test_file_editor = workbench_page.findEditor(new FileEditorInput(test_file));
				open_test_editor_button = (test_file_editor == null);
				if (test_file_editor != null && test_file_editor.isDirty()) {
					label.setImage(LoadTestEditorPlugin.getInstance().getWorkbench().getSharedImages().getImage("IMG_OBJS_WARN_TSK")); //$NON-NLS-1$
					label.setText(WMSG.RTSB_wizard_page_dirty_test_editor);
					
					final Button button = new Button(group, SWT.CHECK);
					button.setText(WMSG.RTSB_wizard_page_save_editor_button);
					// The initial state comes from the stored settings, which addPages loads
					// before the control is created.
					button.setSelection(save_dirty_test_editor);
					button.addSelectionListener(this);

					GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, false);
					gridData.horizontalIndent = 20;
					button.setLayoutData(gridData); 
					// Both this adapter and the page's own widgetSelected set the same flag, so
					// either one alone would keep it current.
					button.addSelectionListener(new SelectionAdapter() {
						public void widgetSelected(SelectionEvent e) {
							save_dirty_test_editor = button.getSelection();
						}
					});

				} else {
					label.setImage(LoadTestEditorPlugin.getInstance().getWorkbench().getSharedImages().getImage("IMG_OBJS_WARN_TSK")); //$NON-NLS-1$
					label.setText(WMSG.RTSB_wizard_page_overwrite_test_file);
				}
			} else {
				label.setImage(LoadTestEditorPlugin.getInstance().getWorkbench().getSharedImages().getImage("IMG_OBJS_INFO_TSK")); //$NON-NLS-1$
				label.setText(WMSG.RTSB_wizard_page_safe_restore);
			}
			
			if (open_test_editor_button) {
				final Button button = new Button(group, SWT.CHECK);
				button.setText(WMSG.RTSB_wizard_page_open_editor);
				button.setSelection(open_test_editor);
				button.addSelectionListener(this);

				GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, false);
				gridData.horizontalIndent = 20;
				button.setLayoutData(gridData); 
				button.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						open_test_editor = button.getSelection();
					}
				});
			}
		}

		public final void saveDialogSettings() {
			IDialogSettings settings = getDialogSettings();
			settings.put(DS_SAVE_DIRTY_TEST_EDITOR	, save_dirty_test_editor);	
			settings.put(DS_OPEN_TEST_EDITOR		, open_test_editor);	
		}

		public final void loadDialogSettings() {
			IDialogSettings settings = getDialogSettings();
			save_dirty_test_editor	= settings.getBoolean(DS_SAVE_DIRTY_TEST_EDITOR);	
			open_test_editor		= settings.getBoolean(DS_OPEN_TEST_EDITOR);	
			
			// validatePage always returns true, so the page is complete at once and Finish is
			// enabled immediately.
			setPageComplete(validatePage(false));
		}


		protected boolean validatePage(boolean updateMessage) {
			return true;
		}
		public void widgetDefaultSelected(SelectionEvent e) {
		}

		/**
		 * Only the save checkbox is recognised by its label text; the open checkbox is tracked by
		 * its own adapter. Any source other than a Button throws an Error.
		 */
		public void widgetSelected(SelectionEvent e) {
			Object src = e.getSource();
			if (src instanceof Button) {
				Button button = (Button) src;
				if (WMSG.RTSB_wizard_page_save_editor_button.equals(button.getText()))
					save_dirty_test_editor = button.getSelection();
			} else {
				throw new Error("unhandled src:" + src); //$NON-NLS-1$
			}
		}

	}


	public RestoreTestSuiteBackupWizard(IFile backupFile, IWorkbenchPage wpage) {
		backup_file = backupFile;
		
    	setDefaultPageImageDescriptor		(LoadTestEditorPlugin.getInstance().getImageManager().getImageDescriptor("perftest_wizard.gif")); //$NON-NLS-1$
		setWindowTitle						(WMSG.RTSB_wizard_title);
		
    	workbench_page = wpage;
		// Two extensions are stripped, so a backup at "/P/T.a.b" maps to the test file "/P/T".
		IPath testPath = backup_file.getFullPath().removeFileExtension().removeFileExtension();
		IResource resource = ResourcesPlugin.getWorkspace().getRoot().getFile(testPath);
		if (resource instanceof IFile) {
			test_file = (IFile) resource;
			if (test_file != null &&  test_file.exists()) {
				test_file_editor = workbench_page.findEditor(new FileEditorInput(test_file));
			}
		} 
	}

	public void addPages() {
		page = new WPage();
		addPage(page);
		// Must follow page creation, because loadDialogSettings calls into the page. It also runs
		// before createControl, so the checkboxes show the stored values.
		loadDialogSettings();
	}

	private void loadDialogSettings() {
		IDialogSettings pluginSettings = TestEditorPlugin.getInstance().getDialogSettings();
		// The section is named after the class, so a fresh section is created on first use and
		// reused afterwards.
		wizardDialogSettings = pluginSettings.getSection(getClass().getSimpleName());
		if (wizardDialogSettings == null)
			wizardDialogSettings = pluginSettings.addNewSection(getClass().getSimpleName());
		setDialogSettings(wizardDialogSettings);
		page.loadDialogSettings();
	}

	protected void saveDialogSettings() {
		page.saveDialogSettings();
	}
	
	public boolean performFinish() {
		// Choices are stored before the restore runs, so they persist even if the restore fails.
		saveDialogSettings();
		
		try {
			// fork is true, so run executes off the UI thread; that is why run uses syncExec for
			// editor work. Cancelling is allowed.
			getContainer().run(true, true, this);	
		
		} catch (InvocationTargetException x) {
			LoadTestEditorPlugin.getLogger().logError("E0002_INTERNAL_ERROR", x);	//$NON-NLS-1$
		} catch (InterruptedException x) {
			LoadTestEditorPlugin.getLogger().logError("E0002_INTERNAL_ERROR", x);	//$NON-NLS-1$
		}
		// Failures are only logged, and the wizard closes in every case.
		return true;
	}
	
	public void run(final IProgressMonitor monitor) {
		// One step is the restore itself, and one more is added for opening an editor when none is
		// open. For example, with no editor open and the open box checked, steps is 2.
		int steps = 1;
		
		if (test_file_editor == null && page.open_test_editor) {
			steps++;
		}
		
		if (test_file_editor != null && page.save_dirty_test_editor) {
			// The save adds one unit on top of steps. A dirty editor with save checked gives steps
			// 1, so the total is 2.
			monitor.beginTask(WMSG.RTSB_wizard_page_task_save, steps + 1);
			// Saving an editor touches widgets and must happen on the UI thread, so this blocks
			// the worker until the save completes.
			page.getControl().getDisplay().syncExec(
				new Runnable() {
					public void run() {
						test_file_editor.doSave(new SubProgressMonitor(monitor,1));
					}
				}
			);
			
			// If the user cancels during the save, the file is left unrestored.
			if (monitor.isCanceled())
				return;
			monitor.setTaskName(WMSG.RTSB_wizard_page_task_restore);
		} else {
			monitor.beginTask(WMSG.RTSB_wizard_page_task_restore, steps);
		}
		
		try {
			// Both nested try blocks depend on this stream: the inner finally closes it, and the
			// outer catch logs a failure to open it.
			InputStream in = backup_file.getContents();
			try {
				if (test_file == null) {
					// paranoia
					throw new Error("Internal Error"); //$NON-NLS-1$
				}
				if (test_file.exists()) {
					// force is true, which overwrites even if the file is out of sync with the
					// file system. keepHistory is true, which keeps the old contents in local
					// history.
					test_file.setContents(in, true, true, new SubProgressMonitor(monitor, 1));
				} else {
					// Used when the test file is absent, for example if it was deleted after its
					// backup was made.
					test_file.create(in, true, new SubProgressMonitor(monitor, 1));
				}
				monitor.worked(1);
				if (monitor.isCanceled())
					return;
				// This flag comes from stored settings even when its checkbox was not shown
				// because an editor was already open.
				if (page.open_test_editor) {
					monitor.setTaskName(WMSG.RTSB_wizard_page_task_open);
					// Opening an editor also needs the UI thread. A PartInitException is logged
					// and does not abort the monitor.
					page.getControl().getDisplay().syncExec(
						new Runnable() {
							public void run() {
								try {
									IDE.openEditor(workbench_page, test_file, true);
								} catch (PartInitException x) {
									LoadTestEditorPlugin.getLogger().logError("E0002_INTERNAL_ERROR", x);	//$NON-NLS-1$
								}
							}
						}
					);
					monitor.worked(1);
				}		
			} catch (CoreException x) {
				LoadTestEditorPlugin.getLogger().logError("E0002_INTERNAL_ERROR", x);	//$NON-NLS-1$
			} finally {
				try {
					// Runs on every path out of the inner try, including the early return on
					// cancel.
					in.close();
				} catch (IOException x) {
					LoadTestEditorPlugin.getLogger().logError("E0002_INTERNAL_ERROR", x);	//$NON-NLS-1$
				}
				in = null;
			} 
		} catch (CoreException x) {
			// Catches a failure from getContents, before any stream exists to close.
			LoadTestEditorPlugin.getLogger().logError("E0002_INTERNAL_ERROR", x);	//$NON-NLS-1$
		}
		monitor.done();
	}
}
