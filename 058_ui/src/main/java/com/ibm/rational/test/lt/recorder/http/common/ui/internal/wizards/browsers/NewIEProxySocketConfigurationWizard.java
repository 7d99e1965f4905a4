/*
 * Supplies plain IEProxySettings to the IE-based proxy/socket wizard, giving IE the proxy or
 * low-level recording page.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.browsers;

import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.IEBasedProxySettings;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.IEProxySettings;

public class NewIEProxySocketConfigurationWizard extends NewIEBasedProxySocketConfigurationWizard {

    @Override
    protected IEBasedProxySettings createNewProxySettings() {
        return new IEProxySettings();
    }
}
