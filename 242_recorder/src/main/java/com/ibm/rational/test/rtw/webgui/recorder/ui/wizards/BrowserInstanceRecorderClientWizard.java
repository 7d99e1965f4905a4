/*
 * Recorder-client wizard that lets the user pick a connected browser. On finish it sets the
 * BrowserInstance flag on every recorder configuration and stores the browser id under
 * WebGuiRecorderBrowserInstance in the client configuration. Its page polls for browsers in the
 * background, which dispose stops.
 */
package com.ibm.rational.test.rtw.webgui.recorder.ui.wizards;

import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.ui.wizards.NewRecorderClientWizard;
import com.ibm.rational.test.rtw.webgui.service.impl.BrowserContext;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class BrowserInstanceRecorderClientWizard extends NewRecorderClientWizard
{

    BrowserInstanceWizardPage browserInstanceWizardPage;

    @Override
    public void dispose()
    {
        if (browserInstanceWizardPage != null)
        {
            // Stops the page's five-second polling before the wizard is disposed; the field is
            // then nulled so repeated disposal does nothing here.
            browserInstanceWizardPage.aboutToExit();
            browserInstanceWizardPage = null;
        }
        super.dispose();
    }

    @Override
    public void addPages()
    {
        browserInstanceWizardPage = new BrowserInstanceWizardPage();
        addPage(browserInstanceWizardPage);
    }

    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection)
    {
        // nothing for now
    }

    @Override
    public boolean doPerformFinish()
    {
        ClientConfiguration configuration = getClientConfiguration();
        BrowserContext bContext = null;

        // Without a page, finish succeeds but writes nothing.
        if (browserInstanceWizardPage != null)
        {
            bContext = browserInstanceWizardPage.getSelectedEntry();

            // Null when no browser matched after the last refresh or none is connected; returning
            // false keeps the wizard open.
            if (bContext == null)
            {
                return false; // current options page is invalid
            }

            // update the recorder configurations
            RecorderConfiguration[] configs = getRecorderConfigurations();
            for (RecorderConfiguration config : configs)
            {
                config.setBoolean("BrowserInstance", true);
            }

            // store the selected browser id into the client configuration
            configuration.setString("WebGuiRecorderBrowserInstance", bContext.getBrowserId());
            browserInstanceWizardPage.saveDialogSettings();
        }
        return true;
    }
}
