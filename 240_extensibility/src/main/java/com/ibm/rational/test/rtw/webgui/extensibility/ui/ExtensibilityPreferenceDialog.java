/*
 * Wizard dialog that controls navigation on two page types. Next from a PlatformPage advances only
 * when that page's credential check passes; otherwise the page is marked incomplete. Back from a
 * DomainSelectionPage marks that page incomplete before stepping back. The three-argument
 * constructor hands the platform JSON object to a PlatformWizard so the wizard starts from that
 * platform, and any other wizard type ignores it.
 */
package com.ibm.rational.test.rtw.webgui.extensibility.ui;

import com.ibm.rational.test.rtw.webgui.extensibility.ui.wizards.DomainSelectionPage;
import com.ibm.rational.test.rtw.webgui.extensibility.ui.wizards.PlatformPage;
import com.ibm.rational.test.rtw.webgui.extensibility.ui.wizards.PlatformWizard;
import com.ibm.team.json.JSONObject;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

public class ExtensibilityPreferenceDialog extends WizardDialog {

    public ExtensibilityPreferenceDialog(Shell parentShell, IWizard newWizard) {
        super(parentShell, newWizard);
    }

    public ExtensibilityPreferenceDialog(Shell parentShell, IWizard newWizard, JSONObject jsSelPlatform) {
        super(parentShell, newWizard);
        if (newWizard instanceof PlatformWizard) {
            PlatformWizard wiz = (PlatformWizard) newWizard;
            wiz.setSelectedPlatform(jsSelPlatform);
        }
    }

    /**
     * super.nextPressed() is reached only through the credential check, so on any page other than
     * a PlatformPage, Next does nothing here.
     */
    @Override
    protected void nextPressed() {
        IWizardPage currentActivePage = this.getCurrentPage();
        if (currentActivePage instanceof PlatformPage) {
            PlatformPage page = (PlatformPage) currentActivePage;
            if (page.validateCredentials()) {
                super.nextPressed();
            }
            else {
                page.setPageComplete(false);
            }
        }
    }

    @Override
    protected void backPressed() {
        IWizardPage currentActivePage = this.getCurrentPage();
        if (currentActivePage instanceof DomainSelectionPage) {
            DomainSelectionPage page = (DomainSelectionPage) currentActivePage;
            page.setPageComplete(false);
        }
        super.backPressed();
    }

}
