/*
 * Abstract proxy/socket wizard for browsers configured like IE. init asks subclasses for their
 * settings through createNewProxySettings after the parent's init. addPages builds one
 * IEProxySocketConfigurationPage on those settings and loads its saved dialog settings.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.browsers;

import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.IEBasedProxySettings;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public abstract class NewIEBasedProxySocketConfigurationWizard extends NewBrowserProxyConfigurationWizard {

    protected IEBasedProxySettings browserProxySettings;

    /**
     * Called once from init; the result is passed to IEProxySocketConfigurationPage in addPages.
     */
    protected abstract IEBasedProxySettings createNewProxySettings();

    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        super.init(workbench, selection);
        browserProxySettings = createNewProxySettings();
    }

    public void addPages() {
        proxyPage = new IEProxySocketConfigurationPage(getClientName(), browserProxySettings);
        addPage(proxyPage);
        proxyPage.loadDialogSettings();
    }

}
