/*
 * Stand-in for CDT's UI (org.eclipse.cdt.ui, which Maven Central lacks): CDT's New Project wizard
 * (a host that is not here): the natures that it gives the new project.
 */
package org.eclipse.cdt.ui.wizards;

import org.eclipse.jface.wizard.Wizard;

public abstract class CDTCommonProjectWizard extends Wizard {

	public abstract String[] getNatures();
}
