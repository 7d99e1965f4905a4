/*
 * Context-menu action that converts a selected workspace file from a datapool into a dataset
 * through a new-file wizard. selectionChanged keeps the first selected element when it is a file,
 * and setActivePart supplies the part whose site gives the shell and workbench. run opens
 * ConvertDatapoolWizard, which proposes a csv file named after the source. On finish, the wizard
 * writes the converted data through CBTestImpl.createDatasetFromDatapool before the normal file
 * creation.
 */
package com.ibm.rational.test.lt.testeditor.actions;

import com.ibm.rational.test.common.models.behavior.impl.CBTestImpl;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.ui.wizards.NewFileWizard;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class ConvertDatapooltoDatasetAction extends Action implements IObjectActionDelegate {
	public static final String ID = "com.ibm.rational.test.lt.testeditor.ConvertTPTPDatapoolToDatasetAction"; //$NON-NLS-1$
	public static final String HELP_ID = "ConvertTPTPDatapool"; //$NON-NLS-1$
	private IFile file;
	private IWorkbenchPart activePart;

	protected class ConvertDatapoolWizard extends NewFileWizard {
		private String baseName;
		private IFile baseFile;

		protected ConvertDatapoolWizard(IFile inputFile) {
			String filename = inputFile.getName();
			// For example, "pool.datapool" gives extension "datapool" and base "pool". With no
			// extension, the whole name is kept.
			String extension = inputFile.getFileExtension() == null ? "" : inputFile.getFileExtension(); //$NON-NLS-1$
			// file name without its extension and the preceding dot
			baseName = filename.substring(0, filename.length() - extension.length() - (extension.length() == 0 ? 0 : 1));
			baseFile = inputFile;
		}

		protected String getLocationPageHelpId() {
			return HELP_ID;
		}

		protected String getFileExtension() {
			return "csv"; //$NON-NLS-1$
		}

		public void addPages() {
			super.addPages();
			getLocationPage().setDescription(AMSG.ConvertDatapooltoDatasetAction_LOCPAGE_DESC);
			getLocationPage().setTitle(AMSG.ConvertDatapooltoDatasetAction_LOCPAGE_TITLE);
			getLocationPage().setFile(baseFile);
			getLocationPage().setFileName(baseName, true);
		}

		protected boolean isOpenFileUponComplete() {
			return true;
		}

		protected boolean createObject(IFile outFile) throws Exception {
			// The source is the enclosing action's file field. The converted content is written
			// into outFile before the superclass finishes creating it.
			migrateToDataset(file, outFile);
			return super.createObject(outFile);
		}
	}

	public ConvertDatapooltoDatasetAction() {
		super(LoadTestEditorPlugin.getResourceString("DatapoolToDataset.tooltip")); //$NON-NLS-1$
		setActionDefinitionId(ID);
		setId(ID);
		// Stays disabled until selectionChanged sees a file.
		setEnabled(false);
	}

	public void run(IAction action) {
		// Does nothing unless there is a file and an active part with a site.
		if (file != null && activePart != null && activePart.getSite() != null) {
			ConvertDatapoolWizard wizard = new ConvertDatapoolWizard(file);
			wizard.init(activePart.getSite().getWorkbenchWindow().getWorkbench(), new StructuredSelection(file));
			WizardDialog dlg = new WizardDialog(activePart.getSite().getShell(), wizard);
			dlg.open();
		}
	}

	public void setActivePart(IAction action, IWorkbenchPart part) {
		activePart = part;
	}

	public void selectionChanged(IAction action, ISelection sel) {
		if (sel instanceof IStructuredSelection) {
			Object o = ((IStructuredSelection) sel).getFirstElement();
			if (o instanceof IFile) {
				file = (IFile) o;
				action.setEnabled(true);
				return;
			}
		}
		// Any other selection disables the action but leaves the last file in place.
		action.setEnabled(false);
	}

	protected void migrateToDataset(IFile srcFile, IFile outputFile) {
		CBTestImpl.createDatasetFromDatapool(srcFile, outputFile, false);
	}
}
