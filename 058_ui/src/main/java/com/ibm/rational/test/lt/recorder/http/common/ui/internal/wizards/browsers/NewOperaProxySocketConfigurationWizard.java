/*
 * Wizard that creates OperaProxySettings in init and shows them through the IE proxy/socket page.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.browsers;

import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.OperaProxySettings;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class NewOperaProxySocketConfigurationWizard extends NewBrowserProxyConfigurationWizard {

    protected OperaProxySettings browserProxySettings;

    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        super.init(workbench, selection);
        browserProxySettings = new OperaProxySettings();
    }

    public void addPages() {
        // Opera reuses IEProxySocketConfigurationPage, so it gets the same choice of proxy or
        // low-level recording and the same admin-rights warning.
        proxyPage = new IEProxySocketConfigurationPage(getClientName(), browserProxySettings);
        addPage(proxyPage);
        proxyPage.loadDialogSettings();
    }
}
