/*
 * Provides the object-contribution action for a selected backup file with the "rdcbkp" extension,
 * which opens a wizard that restores a test from that backup. The workbench calls setActivePart to
 * supply the part whose window hosts the wizard. selectionChanged stores the selection and enables
 * the action only for a single backup file. run re-reads the file from the stored selection and
 * opens the wizard in a dialog whose Finish button is relabelled as a restore button.
 */
package com.ibm.rational.test.lt.testeditor.actions;

import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.wizard.RestoreTestSuiteBackupWizard;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;

public class RestoreTestSuiteBackupAction
	extends Action
	implements IObjectActionDelegate
{
	public static final String ACTION_ID = "com.ibm.rational.test.lt.testeditor.restoreTestSuiteBackup";

	/**
	 * Set only by setActivePart; run dereferences it, so the part must have been set before
	 * running.
	 */
	private IWorkbenchPart workbench;
	private ISelection selection;

	public RestoreTestSuiteBackupAction() {
		super(LoadTestEditorPlugin.getResourceString("RTSB.action.tooltip"),  //$NON-NLS-1$
				LoadTestEditorPlugin.getInstance().getImageManager().getImageDescriptor("e", "rdcbkp_file.gif")); //$NON-NLS-1$  //$NON-NLS-2$
		setActionDefinitionId(ACTION_ID);
		setId(ACTION_ID);
		// Stays disabled until a selection holding exactly one backup file arrives.
		setEnabled(false); 
	}
	
	public void run() {
		// The IAction argument is not used in run, so null is passed.
		run(null);
	}

	public void run(IAction action) {
		IFile file = getBackupFile(selection);
		IWorkbenchPage wp = workbench.getSite().getWorkbenchWindow().getActivePage();
		RestoreTestSuiteBackupWizard wizard = new RestoreTestSuiteBackupWizard(file, wp);
		wizard.setNeedsProgressMonitor(true);
  		IWorkbenchWindow w = workbench.getSite().getWorkbenchWindow();
		// The subclass changes only the Finish button's label; all other buttons keep their
		// default text.
		WizardDialog dialog = new WizardDialog(w.getShell(), wizard) {
			protected Button createButton(Composite parent, int id, String label, boolean defaultButton) {
		        Button b = super.createButton(parent, id, label, defaultButton);
		        if (id==IDialogConstants.FINISH_ID) {
            		b.setText(AMSG.RTSB_restore_button);
		        }
		        return b;
		     }
		};
		dialog.create();
		dialog.open();
	}

	/**
	 * Enables the delegate's proxy action, not this Action instance, which stays disabled.
	 */
	public void selectionChanged(IAction action, ISelection _selection) {
		selection = _selection;
		IFile file = getBackupFile(selection);
		action.setEnabled(file != null);
	}

	/**
	 * Returns the file only for a one-element structured selection that is an IFile with extension
	 * "rdcbkp". Two selected backups, a folder, or a ".txt" file all give null.
	 */
	private IFile getBackupFile(ISelection selection) {
		if (selection instanceof StructuredSelection) {
			StructuredSelection ss = (StructuredSelection)selection;
			if (ss.size()==1) {
				Object o = ss.getFirstElement();
				if (o instanceof IFile) {
					IFile f = (IFile)o;
					if ("rdcbkp".equals(f.getFileExtension())) 
						return f;
				}
			}
		}
		return null;
	}

	public void setActivePart(final IAction action, final IWorkbenchPart targetPart)
	{
		workbench = targetPart;
	}

}
