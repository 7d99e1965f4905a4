// Stand-in for the installer (Installation Manager), the host program that shows the profile panels:
// the base of a panel that an offering adds to the installer's wizard. It is a JFace wizard page;
// the installer hands it its data (jobs, agent, user interface) as an IAdaptable before showing it.
package com.ibm.cic.agent.ui.extensions;

import com.ibm.cic.common.ui.wizards.ISkippableWizardPage;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.wizard.WizardPage;

public abstract class CustomPanel extends WizardPage implements ISkippableWizardPage {

	private IAdaptable initializationData;

	protected CustomPanel(String title) {
		super(title);
		setTitle(title);
	}

	/** Called by the installer before the panel is asked anything. */
	public void setInitializationData(IAdaptable data) {
		initializationData = data;
	}

	public IAdaptable getInitializationData() {
		return initializationData;
	}
}
