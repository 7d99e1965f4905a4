/*
 * Specializes AbstractFileSelectionDialog for test suite files. It passes "test_harness" and the
 * multi-selection flag to the base class, and supplies the row and button icon, the help context
 * and the shell title. Its add action runs the new test suite wizard for the dialog's project.
 * When the wizard finishes with OK, it appends the created file to the dialog's file list and
 * viewer and selects it.
 */
package com.ibm.rational.testrt.ui.dialogs;

import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.wizards.testsuite.NewTestSuiteWizard;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

public class TestSuiteSelectionDialog extends AbstractFileSelectionDialog {

	protected Image getColumnImage(Object element, int columnIndex){
		return IMG.Get("obj16/testsuite_16.gif");
	}

	public TestSuiteSelectionDialog(boolean multiselection,
			ICProject _project,
			Shell shell) {
		super("test_harness", multiselection, _project, shell); 
	}

	protected Image getButtonImage() {
		return IMG.Get("obj16/testsuite_16.gif");
	}
	
	protected String getHelpContextId() {
		return "com.ibm.rational.testrt.test.ui.wudg0080";
	}
	
	protected String getShellTitle() {
		return MSG.TSSD_Dialog_Title;
	}

	protected void doAdd() {
		NewTestSuiteWizard wizard = new NewTestSuiteWizard();
		WizardDialog dlg = new WizardDialog(getShell(), wizard);
		// The project is set after the wizard dialog is created but before it opens, so the wizard
		// pages see it when they are built.
		wizard.setProject(getProject());
		if (dlg.open() == Window.OK) {
			TestSuite ts = wizard.getTestSuite();
			IFile file = ts.getIFile();
			// The file is added to both the backing list and the viewer so that the two stay in
			// step; a cancelled wizard adds nothing.
			getFiles().add(file);
			getViewer().add(file);
			getViewer().setSelection(new StructuredSelection(file));
		}		
	}

}
