/*
 * Supplies SafariProxySettings to the IE-based proxy/socket wizard, so Safari gets
 * IEProxySocketConfigurationPage and its recording method choice.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.browsers;

import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.IEBasedProxySettings;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.SafariProxySettings;

public class NewSafariProxySocketConfigurationWizard extends NewIEBasedProxySocketConfigurationWizard {

    @Override
    protected IEBasedProxySettings createNewProxySettings() {
        return new SafariProxySettings();
    }

}
