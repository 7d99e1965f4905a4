/*
 * Supplies ChromeProxySettings to the IE-based proxy/socket wizard, so Chrome gets
 * IEProxySocketConfigurationPage and its choice of proxy or low-level recording.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.browsers;

import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.ChromeProxySettings;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.IEBasedProxySettings;

public class NewChromeProxySocketConfigurationWizard extends NewIEBasedProxySocketConfigurationWizard {

    @Override
    protected IEBasedProxySettings createNewProxySettings() {
        return new ChromeProxySettings();
    }

}
