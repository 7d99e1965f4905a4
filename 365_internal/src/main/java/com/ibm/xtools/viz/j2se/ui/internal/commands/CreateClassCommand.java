package com.ibm.xtools.viz.j2se.ui.internal.commands;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.internal.ui.wizards.NewElementWizard;
import org.eclipse.jdt.ui.wizards.NewTypeWizardPage;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/** Creates the Java class that the user describes in the New Class wizard, preset to the default package. */
public class CreateClassCommand {

	/** The class created; null when the user cancels. */
	public IType execute(Shell shell) throws CoreException, InterruptedException {
		return createType(shell, new CreateClassWizard(this));
	}

	/** Opens the wizard; on Finish creates the type that its first page describes. */
	static IType createType(Shell shell, NewElementWizard wizard) throws CoreException, InterruptedException {
		wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		if (new WizardDialog(shell, wizard).open() != Window.OK)
			return null;
		NewTypeWizardPage page = (NewTypeWizardPage) wizard.getPages()[0];
		page.createType(new NullProgressMonitor());
		return page.getCreatedType();
	}
}
