/*
 * Adds an optional options page to the generic test generator wizard. init binds the wizard to a
 * dialog-settings section named after its own class, creating that section on first use. addPages
 * adds the page only when generating from an existing session that has split points. On finish,
 * the page's option is copied into the generator configuration.
 */
package com.ibm.rational.test.lt.testgen2;

import com.ibm.rational.test.lt.testgen.ui.wizards.NewTestGeneratorWizard;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class HTTPTestGeneratorWizard extends NewTestGeneratorWizard {
	private HTTPTestGeneratorWizardPage optionsPage;
	
    public void init(IWorkbench workbench, IStructuredSelection selection) {
		IDialogSettings ps = TestgenPlugin.getDefault().getDialogSettings();
		IDialogSettings ds = ps.getSection(this.getClass().getSimpleName());
		if(ds == null) {
			ds = ps.addNewSection(this.getClass().getSimpleName());
		}
		setDialogSettings(ds);
    }
    
	public void addPages() {
		if( getContext().hasSplitPoints() && getContext().isGeneratingFromExistingSession() ) {
			optionsPage = new HTTPTestGeneratorWizardPage("httpOptionsPage"); //$NON-NLS-1$
			addPage(optionsPage);
			optionsPage.loadDialogSettings();
		}
	}
	
	public boolean doPerformFinish() {
		// optionsPage stays null when addPages skipped the page, so finishing then leaves the
		// configuration untouched and still reports success.
		if( optionsPage != null ) {
			optionsPage.saveDialogSettings();
			optionsPage.applyOptions(getTestGeneratorConfiguration());
		}
		return true;
	}
}
