/*
 * Recorder-client wizard whose single page lists design applications. On finish it sets the
 * BrowserInstance flag on every recorder configuration and stores the chosen application id in the
 * client configuration. The page runs a background refresh, so dispose must stop it before the
 * wizard goes away.
 */
package com.ibm.rational.test.rtw.webgui.recorder.ui.wizards;

import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.ui.wizards.NewRecorderClientWizard;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class ApplicationDesignRecorderClientWizard extends NewRecorderClientWizard
{

    ApplicationDesignWizardPage applicationDesignWizardPage;

    @Override
    public void dispose()
    {
        // Stopping the page's scheduled refresh here keeps it from posting table rebuilds after
        // the wizard closes; nulling the field makes a second dispose skip this.
        if (applicationDesignWizardPage != null)
        {
            applicationDesignWizardPage.aboutToExit();
            applicationDesignWizardPage = null;
        }
        super.dispose();
    }

    @Override
    public void addPages()
    {
        applicationDesignWizardPage = new ApplicationDesignWizardPage();
        addPage(applicationDesignWizardPage);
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
        ApplicationDesignContext bContext = null;

        // When no page was created the method returns true without writing any configuration.
        if (applicationDesignWizardPage != null)
        {
            bContext = applicationDesignWizardPage.getSelectedEntry();

            // A null entry means the table was empty or a refresh cleared the selection; returning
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

            // store the selected application id into the client configuration
            configuration.setString("ApplicationDesignInstance", bContext.getAppId());
            applicationDesignWizardPage.saveDialogSettings();
        }
        return true;
    }
}
