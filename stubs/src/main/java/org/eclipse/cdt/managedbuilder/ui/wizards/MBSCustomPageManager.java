/*
 * Stand-in for CDT's managed build UI (org.eclipse.cdt.managedbuilder.ui, which Maven Central
 * lacks): the pages of CDT's New Project wizard, a host that is not here: it shows none.
 */
package org.eclipse.cdt.managedbuilder.ui.wizards;

import org.eclipse.jface.wizard.IWizardPage;

public final class MBSCustomPageManager {

	private MBSCustomPageManager() {
	}

	public static IWizardPage[] getPages() {
		return new IWizardPage[0];
	}
}
