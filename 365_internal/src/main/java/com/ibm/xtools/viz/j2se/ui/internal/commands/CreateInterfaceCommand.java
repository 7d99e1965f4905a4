package com.ibm.xtools.viz.j2se.ui.internal.commands;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IType;
import org.eclipse.swt.widgets.Shell;

/** Creates the Java interface that the user describes in the New Interface wizard, preset to the default package. */
public class CreateInterfaceCommand {

	/** The interface created; null when the user cancels. */
	public IType execute(Shell shell) throws CoreException, InterruptedException {
		return CreateClassCommand.createType(shell, new CreateInterfaceWizard(this));
	}
}
