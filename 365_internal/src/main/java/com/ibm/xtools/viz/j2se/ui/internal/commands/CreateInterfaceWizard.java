package com.ibm.xtools.viz.j2se.ui.internal.commands;

import com.ibm.xtools.viz.j2se.ui.internal.UMLJDTUIPlugin;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.internal.ui.wizards.NewInterfaceCreationWizard;
import org.eclipse.jdt.ui.wizards.NewTypeWizardPage;

/**
 * A New Interface wizard whose first page is preset to the package stored
 * in the default package preference.
 * 
 */
final class CreateInterfaceWizard extends NewInterfaceCreationWizard {
	final CreateInterfaceCommand command;

	CreateInterfaceWizard(CreateInterfaceCommand command) {
		super();
		this.command = command;
	}

	public void addPages() {
		// The superclass must add its pages first; the preset below reaches the first page through
		// getPages()[0].
		super.addPages();
		
		// The preference holds a Java element handle identifier. An unset or empty value means no
		// default package, and the page keeps its own choice.
		String packId = UMLJDTUIPlugin.getDefault().getPreferenceStore().getString("DefaultPackageID"); //$NON-NLS-1$
		if (packId != null && packId.length() > 0) {
			// Handles that do not resolve to a package fragment, such as a project or type handle,
			// are ignored.
			IJavaElement foundPackage = JavaCore.create(packId);
			if (foundPackage instanceof IPackageFragment) {
				((NewTypeWizardPage)getPages()[0]).setPackageFragment((IPackageFragment)foundPackage, true);
			}
		}

	}
	
	public boolean performFinish() {
		// Nothing is created here; finishing only closes the wizard.
		return true;
	}
}
