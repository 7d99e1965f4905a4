/*
 * Standalone client wizard that shows the same connected-browser page. On finish it records only
 * the chosen browser id in the client configuration and leaves recorder configurations untouched.
 * init binds the wizard to a per-class section of the plug-in's dialog settings, and dispose stops
 * the page's background polling.
 */
package com.ibm.rational.test.rtw.webgui.recorder.ui.wizards;

import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.ui.wizards.NewClientWizard;
import com.ibm.rational.test.rtw.webgui.recorder.ui.RecorderUiActivator;
import com.ibm.rational.test.rtw.webgui.service.impl.BrowserContext;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class BrowserInstanceWizard extends NewClientWizard
{

    private BrowserInstanceWizardPage optionsPage;

    @Override
    public void addPages()
    {
        optionsPage = new BrowserInstanceWizardPage();
        addPage(optionsPage);
    }

    @Override
    public boolean doPerformFinish()
    {
        ClientConfiguration configuration = getClientConfiguration();

        // Relies on addPages having run first; optionsPage is null before that.
        BrowserContext bContext = optionsPage.getSelectedEntry();
        if (bContext == null)
        {
            return false; // current options page is invalid
        }

        // store the selected browser id into the client configuration
        configuration.setString("WebGuiRecorderBrowserInstance", bContext.getBrowserId());
        optionsPage.saveDialogSettings();
        return true;
    }

    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection)
    {
        IDialogSettings pluginSettings = RecorderUiActivator.getDefault().getDialogSettings();
        // The section is keyed by the class's simple name, BrowserInstanceWizard, so it is reused
        // across openings and created only the first time.
        IDialogSettings section = pluginSettings.getSection(getClass().getSimpleName());
        if (section == null)
        {
            section = pluginSettings.addNewSection(getClass().getSimpleName());
        }
        setDialogSettings(section);
    }

    @Override
    public void dispose()
    {
        if (optionsPage != null)
        {
            // The page is not nulled here; its aboutToExit nulls its own handles, so calling it
            // again does nothing.
            optionsPage.aboutToExit();
        }
        super.dispose();
    }
}
