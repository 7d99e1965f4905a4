/*
 * Workbench object action that opens the test generation wizard for one selected .testgenconfig
 * file. selectionChanged first clears its state and disables the action, then parses the file;
 * only when loading succeeds are the file and the parsed configuration kept and the action
 * enabled. run relies on those fields and on the part given by setActivePart, so the workbench
 * must call both first. If no valid configuration was loaded, run does nothing.
 */
package com.ibm.rational.test.lt.testgen.ui.internal.actions;

import com.ibm.rational.test.lt.testgen.core.configuration.TestGenerationConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestgenConfigurationFactory;
import com.ibm.rational.test.lt.testgen.ui.TestGenUIPlugin;
import com.ibm.rational.test.lt.testgen.ui.internal.wizards.TestGenerationWizard;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Action delegate contributed to testgenconfig files to generate test from this configuration.
 */
public class GenerateTestFromConfigActionDelegate implements IObjectActionDelegate {

	private IWorkbenchPart targetPart;

	/**
	 * Set only together with tgc, after the file has been parsed; both are null whenever the
	 * action is disabled.
	 */
	private IFile file;
	private TestGenerationConfiguration tgc;

	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.targetPart = targetPart;
	}

	@Override
	public void run(IAction action) {
		if (tgc != null) {
			TestGenerationWizard wizard = new TestGenerationWizard();
			wizard.init(targetPart.getSite().getWorkbenchWindow().getWorkbench(), new StructuredSelection(file));
			wizard.setRecordingSessionFromTestgenConfigFile(file);
			WizardDialog dialog = new WizardDialog(targetPart.getSite().getShell(), wizard);
			dialog.create();
			// Grows the dialog to at least 500 by 500 pixels and keeps any larger size chosen by
			// create(); e.g. a default of 450x600 becomes 500x600.
			Point defaultSize= dialog.getShell().getSize();
			dialog.getShell().setSize(Math.max(500,defaultSize.x),Math.max(500,defaultSize.y));
			dialog.open();
		}
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		// Cleared before any check so that a selection that does not match, or a file that fails
		// to parse, leaves the action disabled and run a no-op.
		tgc = null;
		file = null;
		action.setEnabled(false);
		if (!selection.isEmpty() && selection instanceof IStructuredSelection) {
			IStructuredSelection sel = (IStructuredSelection) selection;
			if (sel.size() == 1) {
				Object obj = sel.getFirstElement();
				if (obj instanceof IFile) {
					IFile f = (IFile)obj;
					String ext = f.getFileExtension();
					if ("testgenconfig".equalsIgnoreCase(ext)) { //$NON-NLS-1$
						try {
							tgc = (TestGenerationConfiguration) TestgenConfigurationFactory.INSTANCE.load(f.getContents(), f.getFullPath().toPortableString());
							file = f;
							action.setEnabled(true);
						} catch (Throwable e) {
							// Any failure while reading or parsing, including runtime errors, is
							// logged as an error and leaves the action disabled instead of
							// escaping from the selection callback.
							@SuppressWarnings("restriction")
							IStatus status = new Status(IStatus.ERROR, "com.ibm.rational.test.lt.testgen.ui", Messages.ACTION_INVALID_TESTGENCONFIG, e); //$NON-NLS-1$
							TestGenUIPlugin.getInstance().getLog().log(status);
						}
					}
				}
			}
		}
	}
}
