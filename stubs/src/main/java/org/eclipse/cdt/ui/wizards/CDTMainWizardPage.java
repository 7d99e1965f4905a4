/*
 * Stand-in for CDT's UI (org.eclipse.cdt.ui, which Maven Central lacks): the first page of CDT's
 * New Project wizard (a host that is not here): the project's name and location.
 */
package org.eclipse.cdt.ui.wizards;

import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;

public class CDTMainWizardPage extends WizardNewProjectCreationPage {

	public CDTMainWizardPage(String pageName) {
		super(pageName);
	}
}
