/*
 * A single-page wizard that edits an SAP connection string, starting from the data given to the
 * constructor. On finish it copies the page's connection string and succeeds only when that string
 * is non-null. Callers read getConnectionString after the wizard closes.
 */
package com.ibm.rational.test.lt.recorder.sap.ui;

import com.ibm.rational.test.lt.recorder.sap.SapRecorderPlugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.Wizard;

public class SapConnectionStringWizard extends Wizard {

	private SapConnectionStringWizardPage sapConnectionStringWizardPage = null;
	private String inputData = null;
	/** wizard banner image descriptor*/
	private static ImageDescriptor imageDescriptor =
		ImageDescriptor.createFromURL(SapRecorderPlugin.getDefault()
				.getBundle().getEntry("icons/wizban/newsaprecording_wiz.gif")); //$NON-NLS-1$
	
	public SapConnectionStringWizard(final String title, final String data) {
		super();
		setWindowTitle(title);
		setNeedsProgressMonitor(false);
		setDefaultPageImageDescriptor(imageDescriptor);
		inputData = data;
	}

	public void addPages() {
		// The page is seeded with the constructor's data.
		sapConnectionStringWizardPage = new SapConnectionStringWizardPage(inputData);
		if (sapConnectionStringWizardPage != null)
			addPage(sapConnectionStringWizardPage);
        setHelpAvailable(true);
	}

	/**
	 * Null until a finish succeeds, so a cancelled wizard returns null from getConnectionString.
	 */
	private String connectionSring = null;
	
	public boolean performFinish() {
		if (sapConnectionStringWizardPage != null) {
			this.connectionSring = sapConnectionStringWizardPage.getConnectionString();
			if (this.connectionSring != null) {
				return true;
			}
		}
		return false;
	}

	public String getConnectionString() {
		return this.connectionSring;
	}

}
