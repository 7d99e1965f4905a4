package com.ibm.rational.ttt.common.ui.dialogs.wimport;

import org.eclipse.core.resources.IContainer;
import org.eclipse.jface.wizard.Wizard;

/**
 * Imports the WSDL documents found in a WebSphere Service Registry and Repository: the documents chosen, then
 * the workspace folder that receives them.
 */
public class WImportWSRRWizard extends Wizard {

	/** Whether WSDL documents are browsed (else schemas); set before the wizard opens. */
	public boolean wsdl = true;

	/** Whether the wizard is opened from the resource chooser (AddResourceWidget). */
	private final boolean fromResourceChooser;
	private BrowseWSRRWizardPage browsePage;
	private WImportDestinationPage destinationPage;
	private String[] uris = new String[0];
	private IContainer destinationTarget;

	public WImportWSRRWizard(boolean fromResourceChooser) {
		this.fromResourceChooser = fromResourceChooser;
		setWindowTitle(WIMPORTMSG.W_IMPORT_WSRR_WIZARD_TITLE);
		setNeedsProgressMonitor(true);
	}

	@Override
	public void addPages() {
		browsePage = new BrowseWSRRWizardPage(wsdl);
		destinationPage = new WImportDestinationPage();
		addPage(browsePage);
		addPage(destinationPage);
	}

	@Override
	public boolean performFinish() {
		uris = browsePage.getWsdlURLs();
		destinationTarget = destinationPage.getDestinationTarget();
		return uris.length > 0 && destinationTarget != null;
	}

	/** @return the locations of the documents chosen, once the wizard finished */
	public String[] getUris() {
		return uris;
	}

	public IContainer getDestinationTarget() {
		return destinationTarget;
	}
}
