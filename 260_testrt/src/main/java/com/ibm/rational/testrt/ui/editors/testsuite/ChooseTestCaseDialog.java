package com.ibm.rational.testrt.ui.editors.testsuite;

import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.dialogs.AbstractFileSelectionDialog;
import com.ibm.rational.testrt.ui.wizards.testcase.NewTestCaseWizard;

import java.util.Collection;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

/**
 * Chooses the test case that a test suite's call runs, among the test cases of the suite's
 * project; its add button creates a new one through NewTestCaseWizard.
 */
public class ChooseTestCaseDialog extends AbstractFileSelectionDialog {

	public ChooseTestCaseDialog(IResource from, Shell shell) {
		super("test_case", false, CCorePlugin.getDefault().getCoreModel().create(from.getProject()), shell); //$NON-NLS-1$
	}

	/** The chosen test case files (one at most). */
	public Collection<IFile> getTestCase() {
		return getSelection();
	}

	protected Image getColumnImage(Object element, int columnIndex) {
		return IMG.Get("obj16/testcase_16.gif"); //$NON-NLS-1$
	}

	protected Image getButtonImage() {
		return IMG.Get("obj16/testcase_16.gif"); //$NON-NLS-1$
	}

	protected String getHelpContextId() {
		return "com.ibm.rational.testrt.test.ui.wudg0080"; //$NON-NLS-1$
	}

	protected String getShellTitle() {
		return TSMSG.CTC_DIALOG_TITLE;
	}

	protected void doAdd() {
		NewTestCaseWizard wizard = new NewTestCaseWizard();
		wizard.setProject(getProject());
		if (new WizardDialog(getShell(), wizard).open() == Window.OK) {
			for (IFile file : wizard.getTestCaseIFile()) {
				getFiles().add(file);
				getViewer().add(file);
				getViewer().setSelection(new StructuredSelection(file));
			}
		}
	}
}
