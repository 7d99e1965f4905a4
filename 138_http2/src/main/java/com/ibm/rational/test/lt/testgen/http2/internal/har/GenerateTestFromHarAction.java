/*
 * Provides the context-menu action that opens the HAR-to-test wizard for one selected file. The
 * workbench calls selectionChanged and setActivePart before run. The first stores the selected
 * file and enables the action only for a single IFile. The second records the page whose window
 * supplies the workbench, selection and shell to the wizard.
 */
package com.ibm.rational.test.lt.testgen.http2.internal.har;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;

public class GenerateTestFromHarAction implements IObjectActionDelegate {
	protected IWorkbenchPage workbenchPage;
	private IFile harFile;
	
	public GenerateTestFromHarAction() {
		super();
	}

	public void run(IAction action) {
		final GenerateTestFromHarWizard wizard = new GenerateTestFromHarWizard(harFile);
		wizard.setWindowTitle(Messages.GENERATETESTFROMHAR_WIZARDPAGETITLE);
		wizard.setNeedsProgressMonitor(true);
		wizard.init(workbenchPage.getWorkbenchWindow().getWorkbench(), new StructuredSelection(
				workbenchPage.getWorkbenchWindow().getSelectionService().getSelection()));
		final WizardDialog dialog = new WizardDialog(workbenchPage.getWorkbenchWindow().getShell(), wizard);
		dialog.create();
		final Point defaultSize = dialog.getShell().getSize();
		// Enlarges the dialog to at least 500 by 500 pixels while keeping any larger computed
		// size; for example, 420x640 becomes 500x640.
		dialog.getShell().setSize(Math.max(500, defaultSize.x), Math.max(500, defaultSize.y));
		dialog.open();
	}

	public void selectionChanged(IAction action, ISelection selection) {
		this.harFile = getOneFile(selection);
		action.setEnabled(this.harFile != null);
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.workbenchPage = targetPart.getSite().getPage();

	}

	private static IFile getOneFile(ISelection selection) {
		// Assumes the selection is a StructuredSelection. A selection of zero or two items yields
		// null, which disables the action.
		int length = ((StructuredSelection) selection).size();
		if ( length != 1) {
			return null;
		}
		// try to get first element from the selection
		Object object = ((StructuredSelection) selection).getFirstElement();
		if (object instanceof IFile) {
			return (IFile)object;
		}
		return null;
	}
}
