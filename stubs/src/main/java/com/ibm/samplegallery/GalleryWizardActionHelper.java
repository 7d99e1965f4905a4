// Stand-in for the sample gallery's helper (com.ibm.samplegallery.GalleryWizardActionHelper): the
// import wizards that the samples register.
package com.ibm.samplegallery;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.wizards.IWizardDescriptor;

public class GalleryWizardActionHelper {

	/** @return a new wizard of the import wizard registered under the id, null when none is */
	public static IWizard getSampleGalleryImportWizard(String wizardId) {
		IWizardDescriptor descriptor = PlatformUI.getWorkbench().getImportWizardRegistry().findWizard(wizardId);
		try {
			return descriptor == null ? null : descriptor.createWizard();
		} catch (CoreException e) {
			return null;
		}
	}
}
